// Small replacement for the save-restoring helper, which is not served: it moves a portable copy of
// the game's saves, kept under the app's external files folder saves/, into the app's data folder.
package com.savegame;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SavesRestoringPortable {
	public static void DoSmth(Context context) {
		File saves = new File(context.getExternalFilesDir(null), "saves");
		if (saves.isDirectory()) {
			move(saves, new File(context.getApplicationInfo().dataDir));
		}
	}

	private static void move(File from, File to) {
		to.mkdirs();
		for (File file : from.listFiles()) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				move(file, target);
			} else {
				try {
					Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		from.delete();
	}
}
