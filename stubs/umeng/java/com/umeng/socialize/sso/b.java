// Stand-in for an Umeng social SDK platform handler under its shipped obfuscated name "b" (not served by any registry).
package com.umeng.socialize.sso;

/**
 * The platform is SMS or Sina Weibo: its two callers name it differently. No app is reached; it only registers the platform.
 */
public class b extends h {

	public b() {
		super(104);
	}
}
