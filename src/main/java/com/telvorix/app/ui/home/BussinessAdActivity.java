/*
 * Shows one advertisement's details. initViews reads an AD from the intent and finds the icon,
 * title, content and time views, and initData then POSTs that AD's ADID to the ad-info URL through
 * mRequestQueue. On success the JSON reply becomes an Adcontent, whose name, content and time fill
 * the text views and the title bar and whose icon URI is loaded into the image view. On failure a
 * toast shows the Volley error. A loading dialog is shown before the request and dismissed in both
 * callbacks.
 */
package com.telvorix.app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.bean.AD;
import com.telvorix.app.bean.Adcontent;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BussinessAdActivity extends AppBaseActivity {
	private AD ad;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_adinfo;
	}

	private final String TAG = "MallAdActivity";
	LoadingDialog pd;
	Gson gson = new Gson();

	@Override
	protected void initViews() {
		// The starting intent must carry an AD under "ad". initData reads its ADID without
		// a null check on ad.
		ad = (AD) getIntent().getSerializableExtra("ad");
		iv_ad_icon = (ImageView) findViewById(R.id.iv_ad_icon);
		tv_ad_title = (TextView) findViewById(R.id.tv_ad_title);
		tv_ad_content = (TextView) findViewById(R.id.tv_ad_content);
		tv_ad_time = (TextView) findViewById(R.id.tv_ad_time);
		addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	ImageView iv_ad_icon;
	TextView tv_ad_title;
	TextView tv_ad_content;
	TextView tv_ad_time;

	@Override
	protected void initData() {
		final Map<String, String> map = new HashMap<String, String>();
		// When ADID is null, no dialog is shown and no request is sent, so the views keep their
		// layout defaults.
		if (null != ad.getADID()) {
			map.put("ADID", ad.getADID());
			pd = new LoadingDialog(mContext);
			pd.show();
			// The two listener fields are declared further down, but as instance field
			// initializers they are assigned when the activity is constructed, before initData can
			// run.
			StringRequest request = new StringRequest(Request.Method.POST, MyApplication.uris.FULL_URL_GET_ADINFO, getAreaStoreADMessageListener,
					getAreaStoreADMessageErrorListener) {
				// 重写getParams方法，在params中存放请求参数
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley sends this map as the POST form body, and it holds only the ADID
					// entry put above.
					return map;
				}
			};

			mRequestQueue.add(request);
		}
	}

	private Response.Listener<String> getAreaStoreADMessageListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before parsing, so it closes even when the reply cannot be
			// used.
			LoadingDialog.dismiss(pd);
			Adcontent adcontent;
			JSONObject jObject;
			try {
				// Wrapping the reply in a JSONObject first means non-JSON text raises
				// JSONException, which leaves adcontent null, and the method then returns without
				// touching the views.
				jObject = new JSONObject(response);
				adcontent = gson.fromJson(jObject.toString(), Adcontent.class);
			} catch (JSONException e) {
				adcontent = null;
				e.printStackTrace();
			}
			if (adcontent == null) {
				return;
			}
			tv_ad_title.setText(adcontent.getName());
			tv_ad_content.setText(adcontent.getContent());
			tv_ad_time.setText(adcontent.getTime());
			// The ad name fills both the title TextView and the screen's title bar.
			setTitleStr(adcontent.getName());
			ImageLoader.getInstance().displayImage(adcontent.getB_icon_uri(), iv_ad_icon, MyApplication.defaultOptions);
		}
	};

	/**
	 * 错误监听器
	 */
	private Response.ErrorListener getAreaStoreADMessageErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(pd);
			// Any request failure ends here, and VolleyErrorHelper turns the error into a message
			// shown as a long toast.
			Toast.makeText(mContext, VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_LONG).show();
		}

	};
}
