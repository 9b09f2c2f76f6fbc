// Stand-in for an Umeng social SDK platform handler under its shipped obfuscated name "c" (not served by any registry).
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * The platform is QZone or QQ: its two callers name it differently. No app is reached; it only registers the platform.
 */
public class c extends h {

	public c(Activity activity, String appId, String appKey) {
		super(102);
	}
}
