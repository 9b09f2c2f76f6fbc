// Stand-in for the Umeng social SDK (not served by any registry): something shared besides the text, known by its URL.
package com.umeng.socialize.media;

public abstract class UMediaObject {

	private final String url;

	protected UMediaObject(String url) {
		this.url = url;
	}

	/** The address of the shared thing, as the share sheet sends it. */
	public String toUrl() {
		return url;
	}
}
