/*
 * On each broadcast it receives, asks the expansion-file downloader library to start
 * OurDownloaderService if a download is still required.
 */
package com.cylatia.starwarfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class OurAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// restart the expansion file download service if it is still needed
			try {
				DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, OurDownloaderService.class);
			} catch (PackageManager.NameNotFoundException e) {
				// A package-lookup failure is only logged, so the receiver returns without
				// starting the service.
				e.printStackTrace();
			}
	}
}
