/*
 * Empties the app's internal cache, external cache and files directories through one recursive
 * delete, keeping each top directory itself.
 */
package com.telvorix.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Deletes the app's cached and stored files (the directories themselves stay).
 */
public class CacheCleaner {

	/** /data/data/<package>/cache */
	public void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/** /sdcard/Android/data/<package>/cache, when external storage is mounted. */
	public void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/** /data/data/<package>/files */
	public void cleanFiles(Context context) {
		deleteContents(context.getFilesDir());
	}

	private static void deleteContents(File dir) {
		// Null comes, for example, from getExternalCacheDir when that storage is unavailable.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Subfolders are emptied first, since File.delete does not remove a non-empty
			// directory; then they are deleted too.
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}
}
