// Stand-in for the Alipay SDK's pay helper under its shipped obfuscated name a_2 (not served by any registry).
package com.alipay.sdk.e.a;

import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.pay.util.AlipayHelper;
import com.android.volley.RequestQueue;

/**
 * The same as AlipayHelper.pay; the request queue is not needed by the stand-in.
 */
public class a_2 {

	public static void a(String orderNum, double price, String notifyUrl, Context context, Handler handler) {
		AlipayHelper.pay(orderNum, price, notifyUrl, context, handler);
	}

	public static void a(String orderNum, double price, String notifyUrl, Context context, Handler handler,
			RequestQueue queue) {
		AlipayHelper.pay(orderNum, price, notifyUrl, context, handler);
	}
}
