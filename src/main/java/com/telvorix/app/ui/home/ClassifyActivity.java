/*
 * Shows a grid of categories fetched from the server and opens SearchActivity2 with the tapped
 * category. The request is sent only after the grid container's first layout pass, because the
 * response handler passes the container's measured width and height to ClassifyAdapter. Success
 * parses the Types array into TypeBean objects with Gson; failure shows a toast and a
 * NoNetworkView over the root layout, whose tap removes it and requests again.
 */
package com.telvorix.app.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.adapter.ClassifyAdapter;
import com.telvorix.app.data.TypeBean;
import com.telvorix.app.ui.SearchActivity2;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.NoNetworkView;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends AppBaseActivity {

	private RelativeLayout rootLayout;
	private LoadingDialog loadingDialog;

	private LinearLayout gridContainer;
	private GridView gridView;

	private Gson gson = new Gson();
	private List<TypeBean> types;
	private ClassifyAdapter typeAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_classify;
	}

	@Override
	protected void initViews() {
		setTitleText("分类");
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridContainer = (LinearLayout) findViewById(R.id.ll_gridview);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is the TypeBean held by the adapter, passed on as a Serializable under
				// the key type.
				TypeBean type = (TypeBean) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("type", type);
				Uris.startActivity(context, SearchActivity2.class, bundle);
			}
		});
		rootLayout = (RelativeLayout) findViewById(R.id.super_vPager);
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		// request once the grid container has been measured, its size is passed to the adapter
		gridContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removed at once so the request goes out on the first layout only, not on
						// every later relayout.
						gridContainer.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						StringRequest request = new StringRequest(
								Request.Method.POST, MyApplication.uris.typeUrl,
								responseListener, errorListener) {};
						requestQueue.add(request);
					}
				});
	}

	@Override
	protected void initData() {

	}

	/**
	 * A raw Listener, so the response arrives as Object and is cast to the String that a
	 * StringRequest delivers.
	 */
	private Response.Listener responseListener = new Response.Listener() {
		@Override
		public void onResponse(Object o) {
			handleResponse((String) o);
		}

		public void handleResponse(String response) {
			Log.v("", "=====response=====" + response);
			// The dialog is dismissed before parsing, so it closes whether or not the JSON is
			// valid; a missing or malformed Types array goes to MyApplication.handleDataException
			// and leaves the grid without an adapter.
			LoadingDialog.dismissDialog(loadingDialog);
			try {
				JSONObject object = new JSONObject(response);
				JSONArray array = object.getJSONArray("Types");
				types = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<TypeBean>>() {
						}.getType());
				typeAdapter = new ClassifyAdapter(context, types,
						gridContainer.getWidth(), gridContainer.getHeight());
				gridView.setAdapter(typeAdapter);
			} catch (JSONException e) {
				MyApplication.handleDataException(context, e);
			}
		}
	};

	/**
	 * Each failure adds a new NoNetworkView; its tap removes only that view, shows a fresh loading
	 * dialog and retries with the same two listeners, so a further failure repeats the cycle.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			ToastUtil.show(context,
					VolleyErrorMessages.getErrorMessage(volleyError, context));
			LoadingDialog.dismissDialog(loadingDialog);
			final NoNetworkView noNetworkView = new NoNetworkView(context,
					rootLayout, R.drawable.no_network_bg);
			noNetworkView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rootLayout.removeView(noNetworkView);
					loadingDialog = new LoadingDialog(context);
					loadingDialog.show();
					StringRequest request = new StringRequest(
							Request.Method.POST, MyApplication.uris.allTypeUrl,
							responseListener, errorListener) {
					};
					requestQueue.add(request);
				}
			});
		}
	};
}
