package com.telvorix.app.amap;

import android.content.Context;

import java.io.File;

/** Where the map SDK keeps its offline data: an "amap" folder in the app's external (else internal) files. */
public class StorageUtils {

	public static String getSdcardDir(Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, "amap");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
