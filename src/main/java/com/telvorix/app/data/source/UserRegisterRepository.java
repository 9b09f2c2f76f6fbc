/*
 * Sends the two sign-up calls, one asking for a verification code for a phone number and one
 * creating the account, as Volley POSTs to addresses held in MyApplication.uris. Each JSON reply
 * becomes exactly one CallBack call, or none when the result value is not recognised. A network
 * error, a body that is not JSON, a body with no string result, and a known failure code all reach
 * onFail with a user-facing message. Only a result of success reaches onSuccess. Every request is
 * tagged with the calling presenter and queued on the shared MyApplication.requestQueue, so the
 * hosting activity can cancel it.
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
import com.telvorix.app.mvpui.my.account.presenter.RegisterPresenterImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterRepository {

    public interface CallBack {
        void onSuccess(String msg);

        void onFail(String err);
    }

    /**
     * The map is returned unchanged from getParams, so it becomes the form body as given;
     * RegisterPresenterImpl fills it with phone, password and code.
     */
    public void registerRequest(final RegisterPresenterImpl registerPresenter,
                                final Map<String, String> parameter, final CallBack callBack) {
        StringRequest jorequest = new StringRequest(Request.Method.POST,
                MyApplication.uris.registerUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String strResult) {
                try {
                    JSONObject response = new JSONObject(strResult);
                    // getString throws JSONException when result is missing, which lands in the
                    // catch below as a data error. The matched values are success, error_code for
                    // a wrong code, registered for a number already taken, and fail. Any other
                    // value falls through and calls neither callback.
                    String result = response.getString("result");
                    if (result.equals("success")) {
                        callBack.onSuccess("success");
                    } else if (result.equals("error_code")) {
                        callBack.onFail("验证码错误");
                    } else if (result.equals("registered")) {
                        callBack.onFail("手机号码已注册");
                    } else if (result.equals("fail")) {
                        callBack.onFail("注册失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail("数据异常");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail("网络请求失败，请重试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }

            // Ignores the policy passed in and installs a 5000 ms timeout with zero retries and a
            // backoff multiplier of 0, so a slow reply fails once after five seconds and the POST
            // is never sent a second time.
            @Override
            public Request<?> setRetryPolicy(RetryPolicy policy) {
                return super.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
            }
        };
        // The presenter tag lets BaseFragmentActivity.onDestroy drop this request with
        // requestQueue.cancelAll(presenter) once the screen goes away.
        jorequest.setTag(registerPresenter);
        MyApplication.requestQueue.add(jorequest);
    }

    public void verifyTheMobilePhoneNumber(final RegisterPresenterImpl registerpresenter, final Map<String, String> parameter, final CallBack callBack) {

        StringRequest jorequest = new StringRequest(Request.Method.POST,
                MyApplication.uris.verifyPhoneUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResult) {
                try {
                    JSONObject response = new JSONObject(strResult);

                    Log.v("", "=====code====" + strResult);
                    String result = response.getString("result");

                    // Same handling as registerRequest, except that error_code is not matched
                    // here, and the success text is passed on for the presenter to show as a
                    // toast.
                    if (result.equals("success")) {
                        callBack.onSuccess("验证码正发往您的手机...");
                    } else if (result.equals("registered")) {
                        callBack.onFail("手机号码已被注册");
                    } else if (result.equals("fail")) {
                        callBack.onFail("获取验证码失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail("数据异常");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFail("网络请求失败，请重试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }

            @Override
            public Request<?> setRetryPolicy(RetryPolicy policy) {
                return super.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0f));
            }
        };
        jorequest.setTag(registerpresenter);
        MyApplication.requestQueue.add(jorequest);

    }
}
