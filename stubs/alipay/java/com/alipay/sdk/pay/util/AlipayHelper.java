// Stand-in for the Alipay SDK's pay helper (not served by any registry).
package com.alipay.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

/**
 * Builds the order text, runs PayTask.pay on a worker thread and sends its (never paid) answer to the handler as
 * message what = 1, obj = the answer.
 */
public class AlipayHelper {

	public static final int PAY_RESULT = 1;

	public static void pay(String orderNum, double price, String notifyUrl, final Context context, final Handler handler) {
		final String orderInfo = String.format(Locale.US, "out_trade_no=\"%s\"&total_fee=\"%.2f\"&notify_url=\"%s\"",
				orderNum, price, notifyUrl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(context instanceof Activity ? (Activity) context : null).pay(orderInfo);
				handler.sendMessage(Message.obtain(handler, PAY_RESULT, result));
			}
		}, "AlipayHelper").start();
	}
}
