/*
 * Shows the current city's coupons as a list of names and opens the tapped one. initData sends one
 * form POST, parses the response's "activity" array into Coupon objects, copies them into coupons
 * and builds a name list in the same order for a plain ArrayAdapter. Because rows and coupons
 * share that order, the click handler can index coupons by row position.
 */
package com.telvorix.app.ui.home.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.stone.use.volley.VolleyErrorMessages;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.ui.home.CouponActivity2;
import com.telvorix.app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠活动 from the indoor map: the current city's coupons (uris.messageUrl, flag "activity"), by name; a tap
 * opens the coupon (CouponActivity2).
 */
public class CouponsActivity extends AppBaseActivity {

	private ListView listView;
	private TextView emptyText;
	/**
	 * Filled only by a successful response and replaced as a whole each time, so it matches the
	 * rows the adapter was last given.
	 */
	private final List<Coupon> coupons = new ArrayList<Coupon>();

	public static void start(Context context) {
		context.startActivity(new Intent(context, CouponsActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupons;
	}

	@Override
	protected void initViews() {
		setTitleText("优惠活动");
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.lv_coupons);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid here because the adapter's names were built from this list
				// in order.
				Coupon coupon = coupons.get(position);
				// As in the messages list: the activity id travels as flagid.
				coupon.setAID(coupon.getFlagid());
				Bundle bundle = new Bundle();
				bundle.putSerializable("coupon", coupon);
				Uris.startActivity(context, CouponActivity2.class, bundle);
			}
		});
	}

	@Override
	protected void initData() {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("city", MyApplication.getInstance().getCityName());
		params.put("UID", MyApplication.getInstance().getCurrentUser().getUID());
		// Only page 0 is requested; no later pages are fetched.
		params.put("currentpage", "0");
		params.put("flag", "activity");
		showLoading();
		requestQueue.add(new StringRequest(Request.Method.POST, MyApplication.uris.messageUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Hidden before parsing, so the loading indicator also goes away when
						// parsing fails.
						hideProgress();
						try {
							// A response without an "activity" array throws JSONException before
							// coupons is touched, so the previous list and rows stay.
							List<Coupon> list = gson.fromJson(new JSONObject(response).getJSONArray("activity").toString(),
									new TypeToken<List<Coupon>>() {
									}.getType());
							coupons.clear();
							coupons.addAll(list);
							List<String> names = new ArrayList<String>();
							for (Coupon c : coupons) {
								names.add(c.getName());
							}
							listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
							// The empty notice shows only after a response parsed to zero coupons.
							emptyText.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
						} catch (JSONException e) {
							MyApplication.handleDataException(context, e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						ToastUtil.show(context, VolleyErrorMessages.getErrorMessage(error, context));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends these values as the form-encoded body of the POST.
				return params;
			}
		});
	}
}
