/*
 * Sends the two network calls of a forgot-password flow, one requesting a verification code and
 * one resetting the password, on the shared Volley queue. Each call turns the server's "result"
 * code into a Chinese message for the callback. Each request posts the caller's map as form fields
 * and is tagged with the presenter. Each attempt is capped at a 5-second timeout with no retries.
 * Unlike most repositories here, both methods are instance methods, so callers need an object.
 */
package com.telvorix.app.data.source;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvorix.app.MyApplication;
import com.telvorix.app.mvpui.my.account.presenter.ForgotPasswordPresenterImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordRepository {
    
    /**
     * Result mapping: "success" calls onSuccess with a code-is-being-sent message, and "fail" and
     * "not_user" call onFail with their own messages. Unparsable JSON or a missing "result" key
     * gives the data-error message.
     */
    public void GetVerfication(ForgotPasswordPresenterImpl presenter, final Map<String, String> map,
            final GetForgetPasswordCodeCallBack callBack) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.forgetPasswordCodeUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Logs the raw response body at verbose level under an empty tag.
                    Log.v("", "=====code====" + s);
                    String result = jsonObject.getString("result");
                    Log.i("result", "result" + result);
                    if (result.equals("success")) {
                        callBack.onSuccess("验证码正发往您的手机...");
                    } else if (result.equals("fail")) {
                        callBack.onFail("验证码发送失败");
                    } else if (result.equals("not_user")) {
                        callBack.onFail("用户不存在");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onFail("网络请求失败，请重试");
            }
        }) {
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
            
            // Volley's Request constructor itself calls setRetryPolicy with a default policy.
            // Overriding it here replaces that policy, and any later one, with a 5000 ms timeout,
            // zero retries and a zero backoff multiplier, so a code request is sent at most once.
            @ Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                retryPolicy = new DefaultRetryPolicy(5000, 0, 0f);
                return super.setRetryPolicy(retryPolicy);
            }
        };
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }
    
    /**
     * On success the callback receives the literal "success" rather than a display message.
     * "error_code", "not_user" and "fail" each map to their own failure message, and a JSON error
     * gives the data-error message.
     */
    public void ResetPassword(ForgotPasswordPresenterImpl presenter, final Map<String, String> map,
            final ForgetPassword2CallBack callBack) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.resetPasswordUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("success")) {
                        callBack.onSuccess("success");
                    } else if (result.equals("error_code")) {
                        callBack.onFail("验证码错误");
                    } else if (result.equals("not_user")) {
                        callBack.onFail("用户不存在");
                    } else if (result.equals("fail")) {
                        callBack.onFail("重置失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onFail("网络请求失败，请重试");
            }
        }) {
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
            
            @ Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                // The policy passed in is ignored; every request built here ends up with the same
                // fixed 5000 ms, no-retry policy.
                retryPolicy = new DefaultRetryPolicy(5000, 0, 0f);
                return super.setRetryPolicy(retryPolicy);
            }
        };
        // The presenter tag lets this request be cancelled together with the other requests that
        // presenter started.
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }

    public interface GetForgetPasswordCodeCallBack {
        void onSuccess(String info);
        
        void onFail(String info);
    }

    public interface ForgetPassword2CallBack {
        void onSuccess(String info);

        void onFail(String info);
    }
}
