// Stand-in for the Umeng social SDK (not served by any registry): the platform handlers registered with h.i(), by request code.
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

public final class Platforms {

	private static final Map<Integer, h> HANDLERS = new HashMap<Integer, h>();

	private Platforms() {
	}

	static synchronized void add(h handler) {
		HANDLERS.put(handler.requestCode, handler);
	}

	/** The handler registered for a request code, or null. */
	public static synchronized h get(int requestCode) {
		return HANDLERS.get(requestCode);
	}
}
