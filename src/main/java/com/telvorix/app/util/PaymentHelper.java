/*
 * Starts payment of one or more orders through Alipay or UnionPay. Each path shows a
 * LoadingDialog, POSTs the order ids as the "ids" form field to a server URL from
 * MyApplication.uris, and closes the dialog when Volley answers. On a "success" JSON reply, the
 * server's payload goes to the payment SDK. Alipay's PayTask runs on a new thread, and its result
 * string comes back through a Handler to the activity, which must implement PayResultInterface.
 * The UnionPay plugin is started with the returned "tn", and no result is handled here. pay2 picks
 * the path from the type string.
 */
package com.telvorix.app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.PayResultInterface;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper
{
	/**
	 * Type keys that pay2 compares against; any other type string starts nothing.
	 */
	public static final String ALIPAY = "alipay";
	public static final String UNIONPAY = "upacp";
	
	
	/**
	 * 开始支付宝支付
	 * @param orderIds 订单号（多个订单之间用“,”分割）
	 * @param activity context，需实现PayResultInterface以接收支付结果
	 */
	public static void startAlipayPay(final String orderIds, final Activity activity)
	{
		// Created with no Looper argument, so it binds to the calling thread's Looper, and
		// onPayResult later runs on that thread. The activity is cast to PayResultInterface only
		// when a result arrives, so an activity without it fails at that point.
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				String resultInfo = (String)msg.obj;
				// Only a result string containing this exact marker reports "success"; every other
				// string reports "fail".
				if(resultInfo.contains("resultStatus={9000}"))
				{
					((PayResultInterface) activity).onPayResult("success");
				}
				else
				{
					((PayResultInterface) activity).onPayResult("fail");
				}
			}
		};
		
		//等待框
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
		
		//响应侦听
		Response.Listener<String> listener = new Response.Listener<String>()
		{
			public void onResponse(String response)
			{
				// Dismissed first, before parsing, so the dialog closes even when the reply is
				// malformed or carries an unknown result.
				LoadingDialog.dismiss(loadingDialog);
				try
				{
					// A reply without a "result" string throws JSONException and goes to
					// MyApplication.handleDataException; a result other than the three handled
					// values shows nothing.
					JSONObject jsonObject = new JSONObject(response);
					String resultStr = jsonObject.getString("result");
					if(resultStr.equals("success"))
					{
						// Order string from the server, passed to PayTask unchanged.
						final String data = jsonObject.getString("data");
						// 完整的符合支付宝参数规范的订单信息
						final Runnable payRunnable = new Runnable()
						{
							public void run()
							{
								// 构造PayTask 对象
								PayTask alipay = new PayTask((Activity) activity);
								// 调用支付接口
								String result = alipay.pay(data);
								Message msg = new Message();
								msg.obj = result;
								handler.sendMessage(msg);
							}
						};
						// PayTask.pay blocks until the payment finishes, so it runs off the
						// calling thread and posts its result through handler.
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
					else if(resultStr.equals("not_order"))
					{
						ToastUtil.show(activity, "订单不存在");
					}
					else if(resultStr.equals("fail"))
					{
						ToastUtil.show(activity, R.string.web_busy);
					}
				}
				catch(JSONException e)
				{
					MyApplication.handleDataException(activity, e);
				}
			}
		};
		
		//错误侦听
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error)
			{
				LoadingDialog.dismiss(loadingDialog);
				ToastUtil.show(activity, VolleyErrorMessages.getErrorMessage(error, activity));
			}
		};
		
		//添参数
		final Map<String, String> params = new HashMap<String, String>();
		// orderIds goes as one form value, so several orders arrive already comma-joined by the
		// caller, e.g. "101,102".
		params.put("ids", orderIds);
		
		//发起请求
		StringRequest stringRequest = new StringRequest(Request.Method.POST, MyApplication.uris.alipayPayUrl, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				return params;
			}
		};
		// Volley delivers both listeners on the main thread, where the dialog and toasts are
		// touched.
		MyApplication.requestQueue.add(stringRequest);
	}
	
	/**
	 * 开始银联支付
	 * @param orderIds 订单号（多个订单号用“,”分割）
	 * @param activity context
	 */
	private static void startUnionPay(final String orderIds, final Activity activity)
	{
		//等待框
		final LoadingDialog loadingDialog = new LoadingDialog(activity);
		loadingDialog.show();
		
		//响应侦听
		Response.Listener<String> listener = new Response.Listener<String>()
		{
			public void onResponse(String response)
			{
				LoadingDialog.dismiss(loadingDialog);
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					String resultStr = jsonObject.getString("result");
					if(resultStr.equals("success"))
					{
						// Transaction number the UnionPay plugin needs; a reply without it goes to
						// handleDataException like other parse errors.
						String tn = jsonObject.getString("tn");
						Log.v("", "tn====="+tn);
						// Hands off to the plugin's PayActivity; unlike the Alipay path, no result
						// callback is set up here.
						UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, "00");
					}
					else if(resultStr.equals("not_order"))
					{
						ToastUtil.show(activity, "订单不存在");
					}
					else if(resultStr.equals("fail"))
					{
						ToastUtil.show(activity, R.string.web_busy);
					}
				}
				catch(JSONException e)
				{
					MyApplication.handleDataException(activity, e);
				}
			}
		};
		
		//错误侦听
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error)
			{
				LoadingDialog.dismiss(loadingDialog);
				ToastUtil.show(activity, VolleyErrorMessages.getErrorMessage(error, activity));
			}
		};
		
		//添参数
		final Map<String, String> params = new HashMap<String, String>();
		params.put("ids", orderIds);
		
		//发起请求
		StringRequest stringRequest = new StringRequest(Request.Method.POST, MyApplication.uris.unionPayTnUrl, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				return params;
			}
			// Replaces whatever policy is set, including the default Volley installs when the
			// request is built, so this request waits 10 seconds once and never retries.
			@Override
			public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
			{
				// 10秒超时，不重试
				retryPolicy = new DefaultRetryPolicy(10 * 1000, 0, 0.0F);
				return super.setRetryPolicy(retryPolicy);
			}
		};
		MyApplication.requestQueue.add(stringRequest);
	}
	
	/**
	 * 开始支付
	 * @param type 支付的类型
	 * @param orderIds 订单号（多个订单号用“,”分割）
	 * @param activity context
	 */
	public static void pay2(String type, String orderIds, Activity activity)
	{
		// type must be non-null; an unknown value falls through and does nothing, with no dialog
		// or request.
		if(type.equals(ALIPAY))
		{
			startAlipayPay(orderIds, activity);
		}
		else if(type.equals(UNIONPAY))
		{
			// Changes the process-wide default Locale before launching UnionPay; it is not
			// restored, so later locale-dependent formatting in the process sees it too.
			Locale locale = new Locale("zh-CN");
			Locale.setDefault(locale);
			startUnionPay(orderIds, activity);
		}
	}
}
