// Stand-in for the Umeng social SDK's log helper under its shipped obfuscated name "e" (not served by any registry): d(tag, msg) hands on to android.util.Log.d.
package com.umeng.socialize.utils;

import android.util.Log;

public class e {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
