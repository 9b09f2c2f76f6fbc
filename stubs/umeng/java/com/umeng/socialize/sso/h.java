// Stand-in for the Umeng social SDK's platform handler base under its shipped obfuscated name "h" (not served by any registry).
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * i() registers the platform for sharing under its request code; a(requestCode, resultCode, data) would take the
 * platform's sign-in answer, but the stand-in starts no sign-in screen, so there is none to take.
 */
public class h {

	final int requestCode;

	protected h(int requestCode) {
		this.requestCode = requestCode;
	}

	public h i() {
		Platforms.add(this);
		return this;
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
