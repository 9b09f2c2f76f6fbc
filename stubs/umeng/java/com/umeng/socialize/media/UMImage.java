// Stand-in for the Umeng social SDK (not served by any registry): an image to share, by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {

	public UMImage(Context context, String url) {
		super(url);
	}
}
