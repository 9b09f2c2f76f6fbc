/*
 * Posts browsing-history requests on the shared Volley queue held by MyApplication and reports the
 * results to caller-supplied callbacks. GetMyHistory fetches the list: it reads the
 * "myproductbrowses" field and maps it to Newproduct objects with Gson. DeleteMyHistory sends a
 * clear request and treats any successful reply as done, without reading the body. Both methods
 * send the given map as form fields and tag the request with the presenter.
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
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.mvpui.my.footprint.presenter.FootprintPresenter;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FootprintRepository {

    /**
     * The "myproductbrowses" value is read as a string and handed to Gson as JSON text. A missing
     * field or unparsable body throws JSONException, which gives the data-error message; an HTTP
     * or network failure gives the network-retry message instead.
     */
    public static void GetMyHistory(FootprintPresenter presenter, final Map<String, String> parameter, final GetMyHistoryCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.myHistoryUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String json = jsonObject.getString("myproductbrowses");
                    // The TypeToken keeps the List<Newproduct> element type that erasure would
                    // drop; the cast only satisfies the compiler.
                    List<Newproduct> list = (List<Newproduct>) new Gson().fromJson(json, new TypeToken<List<Newproduct>>() {
                    }.getType());
                    callback.onSuccess(list);
                } catch (JSONException e) {
                    callback.onFail("数据异常");
                }
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail("网络请求失败，请重试");
            }
        }) {
            @ Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parameter;
            }
        };
        // Tagging with the presenter lets every request it started be dropped at once through the
        // queue's cancelAll with that tag.
        request.setTag(presenter);
        MyApplication.requestQueue.add(request);
    }
    
    public interface GetMyHistoryCallback {
        void onSuccess(List<Newproduct> list);

        void onFail(String info);
    }

    public static void DeleteMyHistory(FootprintPresenter presenter, final Map<String, String> parameter, final DeleteMyHistoryCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.deleteMyHistoryUrl, new Response.Listener<String>() {
            @ Override
            public void onResponse(String s) {
                // Any response Volley delivers as a success counts here; the body is not
                // inspected, so the server's own result code is not checked.
                callback.onSuccess("浏览历史清空成功");
            }
        } , new Response.ErrorListener() {
            @ Override
            public void onErrorResponse(VolleyError error) {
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
    
    public interface DeleteMyHistoryCallback {
        void onSuccess(String info);
        
        void onFail(String info);
    }
}
