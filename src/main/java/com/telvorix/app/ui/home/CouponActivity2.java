/*
 * Shows the details of one coupon passed in the launching intent. initViews binds the text views
 * and the image; initData then shows a loading dialog and POSTs the coupon's AID and the current
 * user's UID to couponDetailUri. The response listener dismisses the dialog, parses the reply with
 * Gson into a new Coupon that replaces the intent's one, fills the views and loads the banner
 * image. The error listener dismisses the dialog and shows a toast from VolleyErrorMessages.
 * Tapping the image opens a full-screen viewer, but only after a reply has set imageUrl.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Coupon;
import com.telvorix.app.data.User;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.DisplaySingleImageActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;
import com.stone.use.volley.VolleyErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponActivity2 extends AbsListViewBaseActivity {
	
    private TextView titleView;
    private TextView publishTimeView;
    private TextView activeTimeView;
    private TextView contentView;
    private ImageView imageView;
    /**
     * Stays null until the detail reply arrives, so taps on the image before then do nothing.
     */
    private String imageUrl;
    private LoadingDialog loadingDialog;
    private User user;
    private String uid;
    /**
     * Starts as the object from the "coupon" intent extra and is replaced by the parsed server
     * copy in the response handler.
     */
    private Coupon coupon;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon_details2;
	}

	@Override
	protected void initViews() {

		setLeftTitleListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("广播详情");
		// getUID is called at once, so a current user must be set on MyApplication before this
		// screen opens.
		user = ((MyApplication)getApplication()).getCurrentUser();
		uid = user.getUID();
		titleView = (TextView)findViewById(R.id.tvTitle);
		publishTimeView = (TextView)findViewById(R.id.tvPTime);
		activeTimeView = (TextView)findViewById(R.id.tvATime);
		contentView = (TextView)findViewById(R.id.tvContent);
		imageView = (ImageView) findViewById(R.id.image);
		// Makes the image frame a square whose side is screenHeight; with a screenHeight of 1920
		// the frame is 1920 by 1920.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(screenHeight,screenHeight);
		FrameLayout imageShowFrame = (FrameLayout)findViewById(R.id.superImageView);
		imageShowFrame.setLayoutParams(p);
		imageView.setOnClickListener(v -> onImageClick(v));
	}

	private void onImageClick(View v) {
		// TextUtils.isEmpty treats both null and "" as empty, so the viewer opens only after the
		// reply has stored a non-empty icon URI.
		if (!TextUtils.isEmpty(imageUrl)) {
			Intent intent = new Intent(CouponActivity2.this,DisplaySingleImageActivity.class);
			intent.putExtra("image_url", imageUrl);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
		}
	}

	@Override
	protected void initData() {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		// The caller must put a Coupon under "coupon"; its AID is read here and again when the
		// request body is built.
		coupon = (Coupon) getIntent().getSerializableExtra("coupon");
		Log.v("", "======AID========"+coupon.getAID());
		StringRequest request = new StringRequest(
				Request.Method.POST, 
				MyApplication.uris.couponDetailUri, 
				responseListener, 
				errorListener) {
			
			// Volley calls getParams when it builds the POST body, so AID and UID are read then,
			// not when the request is constructed.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return buildParams(
						coupon.getAID(),
						user.getUID());
			}
		};
		requestQueue.add(request);

	}
	
	private Map buildParams(String AID,String UID) {
		Map map = new HashMap();
		map.put("AID", AID);
		map.put("UID", UID);
		return map;
	}
	
	private Response.Listener responseListener = new Response.Listener() {
		// StringRequest delivers the body as a String, so this raw listener casts it before
		// handling it.
		public void onResponse(Object arg) {
			handleResponse((String) arg);
		}

		public void handleResponse(String response) {
			// The dialog is dismissed before parsing, so it closes even when the reply is
			// malformed.
			LoadingDialog.dismiss(loadingDialog);
			Log.v("", "=======response======" + response);
			try {
				// Building a JSONObject first makes a reply that is not a JSON object throw here
				// and go to the catch; Gson then maps the re-serialised text onto Coupon fields.
				JSONObject o = new JSONObject(response);
				coupon = new Gson().fromJson(o.toString(), Coupon.class);
				titleView.setText(coupon.getName());
				publishTimeView.setText(coupon.getPublishtime());
				activeTimeView.setText("活动时间："+coupon.getBeginTime());
				contentView.setText(coupon.getIntroduction());
				final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);
				imageUrl = coupon==null?"":coupon.getB_icon_uri();
				// 显示图片
				imageLoader.displayImage(coupon.getB_icon_uri(), imageView, MyApplication.defaultOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar.setVisibility(View.VISIBLE);
							}
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								String message = null;
								// Every FailReason type falls to the default branch, so each
								// failure shows the same toast.
								switch (failReason.getType()) {
								default:
									message = "未获取到图片";
									break;
								}
								ToastUtil.showToast(context, message);
								progressBar.setVisibility(View.GONE);
							}
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								progressBar.setVisibility(View.GONE);
							}
						});

			} catch (Exception e) {
				// Any exception while parsing or filling the views ends in one generic toast;
				// views set before the failure keep their new text.
				e.printStackTrace();
				ToastUtil.showToast(context, "数据异常");
			}

		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			LoadingDialog.dismiss(loadingDialog);
			ToastUtil.showToast(context, VolleyErrorMessages.getErrorMessage(error, context));
		}

	};

}
