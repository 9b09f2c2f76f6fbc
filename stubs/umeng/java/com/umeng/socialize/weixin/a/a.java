// Stand-in for the Umeng social SDK's WeChat handler under its shipped obfuscated name "a" (not served by any registry).
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.h;

/**
 * No app is reached; it only registers the platform (d(true), for WeChat Moments, changes nothing here).
 */
public class a extends h {

	public a(Context context, String appId, String appSecret) {
		super(105);
	}

	public a d(boolean toCircle) {
		return this;
	}
}
