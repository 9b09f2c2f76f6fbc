// Stand-in for the Alipay SDK (not served by any registry; no payment service can be reached).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() takes no money and answers at once with the not-paid status 6001 (cancelled), so callers take the order as
 * unpaid.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付服务不可用，订单未支付};result={}";
	}
}
