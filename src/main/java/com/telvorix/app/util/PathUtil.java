package com.telvorix.app.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on external storage.
 */
public class PathUtil {

	/** Returned by {@link #getDownloadDir()} when there is no external storage to write to. */
	public static final String NO_STORAGE = "404";

	private static final String APP_DIR = "telvorix";
	private static final String DOWNLOAD_DIR = "download";

	private PathUtil() {
	}

	/**
	 * The download folder on external storage (created if needed), without a trailing separator,
	 * or "404" when external storage is not mounted or the folder cannot be made.
	 */
	public static String getDownloadDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return NO_STORAGE;
		}
		File dir = new File(new File(Environment.getExternalStorageDirectory(), APP_DIR), DOWNLOAD_DIR);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return NO_STORAGE;
		}
		return dir.getAbsolutePath();
	}
}
