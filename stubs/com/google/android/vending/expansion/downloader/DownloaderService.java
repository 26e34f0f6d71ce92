// Small replacement for the APK expansion downloader's service base, which is not served. The
// download stays behind the licence check, and the licence server's stand-in always refuses, so the
// service logs the refusal and stops itself: nothing is downloaded.
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isLicensed()) {
			Log.w("DownloaderService", "licence check refused: the expansion file is not downloaded");
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	/** Stand-in for the licence server: it always refuses. */
	private boolean isLicensed() {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
