// Stand-in for the Umeng social SDK's share service, under the shipped obfuscated method names its callers use (not served by any registry).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.Platforms;
import com.umeng.socialize.sso.h;

/**
 * a(String) sets the text, a(UMediaObject) the shared thing; a(Activity, boolean) opens the system share sheet
 * with the text and the thing's URL; c() gives the registered platforms by request code.
 */
public class UMSocialService {

	/** The platforms registered for sharing. */
	public static class Config {

		public h a(int requestCode) {
			return Platforms.get(requestCode);
		}
	}

	private final Config config = new Config();
	private String text = "";
	private UMediaObject media;

	UMSocialService() {
	}

	public void a(String text) {
		this.text = text == null ? "" : text;
	}

	public void a(UMediaObject media) {
		this.media = media;
	}

	/** The flag (false at every call site) changes nothing here. */
	public void a(Activity activity, boolean flag) {
		String body = media != null && media.toUrl() != null && media.toUrl().length() > 0
				? text + " " + media.toUrl() : text;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(send, null));
	}

	public Config c() {
		return config;
	}
}
