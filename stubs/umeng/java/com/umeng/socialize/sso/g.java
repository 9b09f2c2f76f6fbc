// Stand-in for an Umeng social SDK platform handler under its shipped obfuscated name "g" (not served by any registry).
package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * The platform is QQ or QZone: its two callers name it differently. No app is reached; it only registers the platform.
 */
public class g extends h {

	public g(Activity activity, String appId, String appKey) {
		super(101);
	}
}
