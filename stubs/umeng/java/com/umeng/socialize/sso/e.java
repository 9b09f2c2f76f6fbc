// Stand-in for an Umeng social SDK platform handler under its shipped obfuscated name "e" (not served by any registry).
package com.umeng.socialize.sso;

/**
 * The platform is Sina Weibo, as one of its two callers names it. No app is reached; it only registers the platform.
 */
public class e extends h {

	public e() {
		super(103);
	}
}
