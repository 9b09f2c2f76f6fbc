// Stand-in for the Umeng social SDK's WeChat handler (not served by any registry): the same as weixin.a.a.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler extends com.umeng.socialize.weixin.a.a {

	public UMWXHandler(Context context, String appId, String appSecret) {
		super(context, appId, appSecret);
	}
}
