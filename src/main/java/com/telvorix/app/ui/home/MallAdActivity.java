/*
 * Shows the detail screen for one advertisement passed in the intent under "ad". It accepts any of
 * four ad types and copies the same eight fields from whichever one arrived into local strings.
 * Those strings fill the title bar and the text views. The shop row opens ShopActivity with a Shop
 * that carries only the ad's shop ID. The banner image is sized to half the screen width and
 * loaded through imageLoader, with a progress bar shown while it loads.
 */
package com.telvorix.app.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.data.BussinessAD;
import com.telvorix.app.data.BussinessAreaAD;
import com.telvorix.app.data.MallAD;
import com.telvorix.app.data.MallCityAD;
import com.telvorix.app.data.Shop;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;

import java.io.Serializable;

/**
 * 商场广告栏详情
 */
public class MallAdActivity extends AbsListViewBaseActivity {
	private TextView adTitleView,adContentView,adTimeView,adAddressView,shopTitleView;
	private ImageView adIconView;
	private LinearLayout shopTitleLayout;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_adinfo;
	}

	@Override
	protected void initViews() {
		// The title bar's left button only closes this screen and returns to the caller.
		setLeftTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These empty defaults remain when the extra is missing or is none of the four ad types,
		// so every view then shows empty text and the image loader gets an empty URL.
		String photoUrl = "";
		String title = "";
		String content = "";
		String sname = "";
		String openTime = "";
		String endTime = "";
		String address = "";
		String sId = "";
		// The key must match the one the caller uses; MallCityFragment puts a MallCityAD under
		// "ad".
		Serializable serializable = getIntent().getSerializableExtra("ad");
		
		// The four branches copy the same fields. The city and area types expose title and content
		// as getName and getContent, while the other two use getADName and getADContent.
		if(serializable instanceof MallCityAD){
			MallCityAD mAd = (MallCityAD)serializable;
			photoUrl = mAd.getADPhoto();
			title = mAd.getName();
			content = mAd.getContent();
			sname = mAd.getSname();
			openTime = mAd.getBeginTime();
			endTime = mAd.getEndTime();
			address = mAd.getAddress();
			sId = mAd.getSID();
		}else if(serializable instanceof MallAD){
			MallAD mAd = (MallAD)serializable;
			photoUrl = mAd.getADPhoto();
			title = mAd.getADName();
			content = mAd.getADContent();
			sname = mAd.getSname();
			openTime = mAd.getBeginTime();
			endTime = mAd.getEndTime();
			address = mAd.getAddress();
			sId = mAd.getSID();
		}else if(serializable instanceof BussinessAreaAD){
			BussinessAreaAD bAd = (BussinessAreaAD) serializable;
			photoUrl = bAd.getADPhoto();
			title = bAd.getName();
			content = bAd.getContent();
			sname = bAd.getSname();
			openTime = bAd.getBeginTime();
			endTime = bAd.getEndTime();
			address = bAd.getAddress();
			sId = bAd.getSID();
		}else if(serializable instanceof BussinessAD){
			BussinessAD bAd = (BussinessAD) serializable;
			photoUrl = bAd.getADPhoto();
			title = bAd.getADName();
			content = bAd.getADContent();
			sname = bAd.getSname();
			openTime = bAd.getBeginTime();
			endTime = bAd.getEndTime();
			address = bAd.getAddress();
			sId = bAd.getSID();
		}
		
		adIconView = (ImageView) findViewById(R.id.iv_ad_icon);
		adTitleView = (TextView) findViewById(R.id.tv_ad_title);
		adAddressView = (TextView) findViewById(R.id.tv_ad_address);
		adContentView = (TextView) findViewById(R.id.tv_ad_content);
		adTimeView = (TextView) findViewById(R.id.tv_ad_time);
		shopTitleLayout = (LinearLayout) findViewById(R.id.layout_shop_title);
		shopTitleView = (TextView) findViewById(R.id.tv_shop_title);
		
		// The same title fills both the screen's title bar and the ad title view.
		setTitle(title);
		adTitleView.setText(title);
		// String concatenation means a null content is shown as the text "null" instead of being
		// passed as null.
		adContentView.setText(""+content);
		// For example, openTime "9:00" with endTime "" shows "9:00", and with endTime "21:00" it
		// shows "9:00 至 21:00".
		if(endTime.equals("")){
			adTimeView.setText(openTime);
		}else{
			adTimeView.setText(""+openTime+ " 至 " +endTime);
		}
		adAddressView.setText(address);
		shopTitleView.setText(sname);
		
		// Only the SID is set on this Shop, so ShopActivity receives it under "shop" with every
		// other field left unset.
		final Shop shop = new Shop();
		shop.setSID(sId);
		shopTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("shop", shop);
				Uris.startActivity(MallAdActivity.this, ShopActivity.class, bundle);
			}
		});
		
		final ProgressBar bar = (ProgressBar) findViewById(R.id.loading);
		
		// The banner spans the full width at half the screen width in height; a 1080-pixel screen
		// gives 540 pixels, with the cast truncating any fraction.
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(this)*0.5));
		adIconView.setLayoutParams(params);
		// The listener ties the progress bar to the load. Start shows the bar, while completion
		// and failure hide it, and failure also shows a toast.
		imageLoader.displayImage(photoUrl, adIconView,MyApplication.adOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				bar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The switch has only a default case, so every failure type gets the same toast.
				switch (failReason.getType()) {
				default:
					ToastUtil.show(MallAdActivity.this, "未获取到图片");
					bar.setVisibility(View.GONE);
				}
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bar.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Left empty because all the work happens in initViews.
	 */
	@Override
	protected void initData() {
		
	}
}
