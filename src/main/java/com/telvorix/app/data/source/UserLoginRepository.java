/*
 * Logs a user in by posting the caller's form map to the login URL on MyApplication's shared
 * Volley queue. The reply is turned into a User object or a failure message passed to the
 * callback.
 */
package com.telvorix.app.data.source;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telvorix.app.MyApplication;
import com.telvorix.app.data.User;
import com.telvorix.app.mvpui.my.account.presenter.LoginPresenterImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginRepository {
    
    /**
     * An instance method. A "success" result decodes the nested "user" object into a User with
     * Gson. "error_password", "not_user" and "fail" each map to their own message, and malformed
     * JSON or a missing "user" key gives the data-error message.
     */
    public void getUser(LoginPresenterImpl presenter, final Map<String, String> parameter, final GetUserCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.getString("result");
                    if (result.equals("success")) {
                        // getJSONObject requires "user" to be an object rather than a string;
                        // toString then re-serializes it as text for Gson.
                        String userJson = object.getJSONObject("user").toString();
                        User user = new Gson().fromJson(userJson, User.class);
                        callback.onSuccess(user);
                    } else if (result.equals("error_password")) {
                        callback.onFail("密码错误");
                    } else if (result.equals("not_user")) {
                        callback.onFail("用户不存在");
                    } else if (result.equals("fail")) {
                        callback.onFail("登录失败,请稍后再试");
                    }
                } catch (JSONException e) {
                    callback.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFail("网络请求失败，请重试");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }
        };
        // The presenter tag lets this login be cancelled together with the presenter's other
        // requests.
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    };
    
    public interface GetUserCallback {
        void onSuccess(User user);
        
        void onFail(String info);
    }

}
