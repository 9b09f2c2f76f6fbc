/*
 * Manages a user's delivery addresses on the server: listing, checking, deleting, adding and
 * updating. Each operation is a Volley POST of the caller's map as form fields on MyApplication's
 * shared queue. Every response is parsed as a JSON object whose "result" string decides which
 * callback runs; listing and adding also decode an "address" field into Address3 with Gson.
 * Network failures and malformed JSON go to onFail with fixed messages, separate from server-side
 * failures. Each request carries its presenter as tag so it can be cancelled with the queue's
 * tag-based cancelAll.
 */
package com.telvorix.app.data.source;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.data.Address3;
import com.telvorix.app.mvpui.my.takeaddress.presenter.AddAddressPresenterImpl;
import com.telvorix.app.mvpui.my.takeaddress.presenter.AddressListPresenterImpl;
import com.telvorix.app.mvpui.my.takeaddress.presenter.UpdateAddressPresenterImpl;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeAddressRepository {
    
    /**
     * The "address" field is read only after "success", so a failing reply without that key still
     * reports the fetch-failure message rather than the data-error one.
     */
    public static void getUserAddresss(AddressListPresenterImpl presenter, final Map<String, String> parameter,
            final GetUserAddresssCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.getUserAddressUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("success")) {
                        String address = jsonObject.getString("address");
                        // The TypeToken carries the List<Address3> element type past erasure;
                        // without it Gson would produce untyped maps. The cast only satisfies the
                        // compiler.
                        List<Address3> list = (List<Address3>) new Gson().fromJson(address, new TypeToken<List<Address3>>() {
                        }.getType());
                        callback.onSuccess(list);
                    } else {
                        // Any result other than "success" reaches this branch, so server codes are
                        // not told apart when listing.
                        callback.onFail("获取失败");
                    }
                } catch (JSONException e) {
                    // Unparsable text, or a missing "result" or "address" key, lands here with the
                    // data-error message.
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
    
    public interface GetUserAddresssCallback {
        void onSuccess(List<Address3> list);
        
        void onFail(String info);
    }
    
    /**
     * Sends the check-address request. "success" calls onSuccess with no data, "not_address" and
     * "not_user" each get their own message, and "fail" and unknown codes share the generic
     * operation-failure message.
     */
    public static void checkUserAddresss(AddressListPresenterImpl presenter, final Map<String, String> parameter,
            final CheckUserAddresssCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.checkUserAddressUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("success")) {
                        callback.onSuccess();
                        
                    } else if (result.equals("fail")) {
                        callback.onFail("操作失败");
                    } else if (result.equals("not_address")) {
                        callback.onFail("地址不存在");
                    } else if (result.equals("not_user")) {
                        callback.onFail("用户不存在");
                    } else {
                        callback.onFail("操作失败");
                    }
                } catch (JSONException e) {
                    callback.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFail("网络请求失败，请重试");
            }
        }) {
            // The caller's map is returned as is, so changes made to it before Volley builds the
            // body are sent too.
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }
        };
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }
    
    public interface CheckUserAddresssCallback {
        void onSuccess();
        
        void onFail(String info);
    }

    /**
     * Unlike the other address calls this is an instance method, so it needs a
     * TakeAddressRepository object. Its result handling matches checkUserAddresss.
     */
    public void deleteUserAddresss(AddressListPresenterImpl presenter, final Map<String, String> parameter,
            final DeleteUserAddressCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.deleteUserAddressUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("success")) {
                        callback.onSuccess();
                    } else if (result.equals("fail")) {
                        callback.onFail("操作失败");
                    } else if (result.equals("not_address")) {
                        callback.onFail("地址不存在");
                    } else if (result.equals("not_user")) {
                        callback.onFail("用户不存在");
                    } else {
                        callback.onFail("操作失败");
                    }
                } catch (JSONException e) {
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
    
    public interface DeleteUserAddressCallback {
        void onSuccess();

        void onFail(String info);
    }

    /**
     * On "success" the reply's "address" field is decoded as a single Address3, which the callback
     * receives. "oom" reports that the address limit has been reached, and "fail" or any other
     * value reports the add failure.
     */
    public static void addUserAddresss(AddAddressPresenterImpl presenter, final Map<String, String> parameter,
            final AddUserAddressCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.addUserAddressUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("success")) {
                        String address = jsonObject.getString("address");
                        // getString yields the nested value as JSON text, which is the form
                        // Gson.fromJson expects.
                        Address3 address3 = new Gson().fromJson(address, Address3.class);
                        callback.onSuccess(address3);
                    } else if (result.equals("fail")) {
                        callback.onFail("添加失败");
                    } else if (result.equals("oom")) {
                        callback.onFail("可添加的地址数量已达到上线");
                    } else {
                        callback.onFail("添加失败");
                    }
                } catch (JSONException e) {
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
    
    public interface AddUserAddressCallback {
        void onSuccess(Address3 address);

        void onFail(String info);
    }

    /**
     * "success" gives onSuccess with no data, and "not_address" has its own message, while "fail"
     * and any unknown code share the update-failure message. Unlike checkUserAddresss there is no
     * "not_user" branch, so that code falls into the generic failure.
     */
    public static void updateUserAddress(UpdateAddressPresenterImpl presenter, final Map<String, String> parameter,
            final UpdateUserAddressCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.updateUserAddressUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("success")) {
                        callback.onSuccess();
                    } else if (result.equals("fail")) {
                        callback.onFail("修改失败");
                    } else if (result.equals("not_address")) {
                        callback.onFail("地址不存在");
                    } else {
                        callback.onFail("修改失败");
                    }
                } catch (JSONException e) {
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
        // Tagged with the update presenter so its pending call can be cancelled by that tag.
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }
    
    public interface UpdateUserAddressCallback {
        void onSuccess();

        void onFail(String info);
    }
}
