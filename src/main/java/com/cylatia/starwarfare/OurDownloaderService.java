package com.cylatia.starwarfare;

import com.google.android.vending.expansion.downloader.DownloaderService;

/** Downloads the game's expansion file; OurAlarmReceiver restarts it while the file is missing. */
public class OurDownloaderService extends DownloaderService {
}
