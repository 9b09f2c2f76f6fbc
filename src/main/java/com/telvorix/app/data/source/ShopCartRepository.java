/*
 * Wraps the shopping-cart calls and a second copy of the forgot-password calls. Each one is a
 * Volley POST on the queue owned by MyApplication and is answered through a nested callback
 * interface. The cart list comes from a "carts" array decoded with Gson into CartBean items, while
 * the other calls branch on a "result" string. getCars and updateSubCartNumber add the current
 * user's UID to the caller's map before sending, so that map is changed in place; deleteSubCarts
 * sends the map untouched. Volley delivers listener callbacks on the main thread.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.data.CartBean;
import com.telvorix.app.mvpui.my.account.presenter.ForgotPasswordPresenterImpl;
import com.telvorix.app.mvpui.shopcart.presenter.ShoppingCartPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartRepository {
    
    /**
     * The URL comes from the caller rather than MyApplication.uris, so the same parsing serves any
     * endpoint whose reply holds a "carts" array. The UID put overwrites any UID key already in
     * the map and relies on a current user being set.
     */
    public static void getCars(ShoppingCartPresenter presenter, String url, final Map<String, String> parameter,
            final GetCartsCallback callback) {
        parameter.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray array = object.getJSONArray("carts");
                    // The JSONArray is turned back into text so Gson can decode it. The TypeToken
                    // keeps the element type that erasure would otherwise drop, so items come back
                    // as CartBean rather than generic maps. An empty array gives an empty list.
                    List<CartBean> list = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<CartBean>>() {
                    }.getType());
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFail("网络请求失败，请重试");
            }
        }) {
            
            // Volley calls getParams when it builds the body, so the map is read then, after the
            // UID was added, and encoded as form fields.
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }
        };
        // Tagging with the presenter groups this call with the other calls it started, for
        // cancellation through the queue.
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }
    
    public interface GetCartsCallback {
        void onSuccess(List<CartBean> list);
        
        void onFail(String info);
    }

    /**
     * Only "success" counts as success; every other result value, including unknown ones, reports
     * the delete-failure message.
     */
    public static void deleteSubCarts(ShoppingCartPresenter presenter, final Map<String, String> parameter,
            final DeleteSubCartsCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.deleteSubCartsUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.getString("result");
                    if (result.equals("success")) {
                        callback.onSuccess();
                    } else {
                        callback.onFail("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFail("网络请求失败，请重试");
            }
        }) {
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }
        };
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }
    
    public interface DeleteSubCartsCallback {
        void onSuccess();

        void onFail(String info);
    }

    /**
     * Result handling: "success" succeeds and "oom" reports low stock. "fail" or any other value
     * reports the generic update failure, so every parsed result reaches one of the callbacks.
     */
    public static void updateSubCartNumber(ShoppingCartPresenter presenter, final Map<String, String> parameter,
            final UpdateSubCartNumberCallback callback) {
        parameter.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.updateSubCartNumberUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.getString("result");
                    if (result.equals("success")) {
                        callback.onSuccess();
                    } else if (result.equals("fail")) {
                        callback.onFail("修改失败");
                    } else if (result.equals("oom")) {
                        callback.onFail("库存不足");
                    } else {
                        callback.onFail("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFail("网络请求失败，请重试");
            }
        }) {
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }
        };
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }

    public interface UpdateSubCartNumberCallback {
        void onSuccess();

        void onFail(String info);
    }

    /**
     * Uses the same endpoint and retry policy as ForgotPasswordRepository.GetVerfication, but the
     * callbacks receive the raw codes "success", "not_user" and "fail" instead of display
     * messages. The caller must map them to text itself. A JSON error is also reported as "fail",
     * the same as a server-side fail.
     */
    public void GetVerfication(ForgotPasswordPresenterImpl presenter, final Map<String, String> map,
            final GetForgetPasswordCodeCallBack callBack) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.forgetPasswordCodeUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    Log.i("result", "result" + result);
                    if (result.equals("success")) callBack.onSuccess("success");
                    else if (result.equals("not_user")) callBack.onFail("not_user");
                    else if (result.equals("fail")) callBack.onFail("fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail("fail");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error gives a short Chinese message rather than a code, so onFail may
                // receive either a code or text.
                callBack.onFail("请求失败");
            }
        }) {
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
            
            // Overriding this also catches the default policy that Volley's constructor installs,
            // which fixes a 5000 ms timeout with no retry.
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
     * A separate type from ForgotPasswordRepository's interface of the same name; the two are not
     * interchangeable.
     */
    public interface GetForgetPasswordCodeCallBack {
        void onSuccess(String info);
        
        void onFail(String info);
    }

    /**
     * Sends the reset request to the same endpoint as ForgotPasswordRepository.ResetPassword.
     * onSuccess gets "success", and onFail gets "error_code", "not_user" or "fail" unchanged; a
     * JSON error is also reported as "fail".
     */
    public void ResetPassword(ForgotPasswordPresenterImpl presenter, final Map<String, String> map,
            final ForgetPassword2CallBack callBack) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.resetPasswordUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    
                    if (result.equals("success")) callBack.onSuccess("success");
                    else if (result.equals("error_code")) callBack.onFail("error_code");
                    else if (result.equals("not_user")) callBack.onFail("not_user");
                    else if (result.equals("fail")) callBack.onFail("fail");
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail("fail");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onFail("请求失败");
            }
        }) {
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
            
            @ Override
            public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
                retryPolicy = new DefaultRetryPolicy(5000, 0, 0f);
                return super.setRetryPolicy(retryPolicy);
            }
        };
        // Tagged with the forgot-password presenter rather than a cart presenter, so cancelling by
        // that presenter's tag removes this request.
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }

    public interface ForgetPassword2CallBack {
        void onSuccess(String info);

        void onFail(String info);
    }
}
