// Stand-in for the Umeng social SDK's image class under its shipped obfuscated name "o" (not served by any registry): the same as UMImage.
package com.umeng.socialize.media;

import android.content.Context;

public class o extends UMImage {

	public o(Context context, String url) {
		super(context, url);
	}
}
