/*
 * Displays an area advertisement taken whole from the starting intent's "ad" extra, with no
 * network request of its own. initViews fills the title, the content prefixed with the
 * twe_three_blank string, the time range, the address and the title bar. When the ad has a store,
 * it also makes the shop row open ShopActivity. It loads the ad photo into an image view as tall
 * as half the screen width, with a progress bar visible while loading.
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
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.bean.AreaAD;
import com.telvorix.app.data.Shop;
import com.telvorix.app.util.DensityUtil;
import com.telvorix.app.ui.base.AbsListViewBaseActivity;

/**
 * 商城APP广告
 * 
 */
public class BussinessStoreAdActivity extends AbsListViewBaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_adinfo;
	}

	private final String TAG = "MallAdActivity";
	AreaAD ad;
	@Override
	protected void initViews() {
		ad = (AreaAD) getIntent().getSerializableExtra("ad");
		iv_ad_icon = (ImageView) findViewById(R.id.iv_ad_icon);
		tv_ad_title = (TextView) findViewById(R.id.tv_ad_title);
		tv_ad_content = (TextView) findViewById(R.id.tv_ad_content);
		tv_ad_time = (TextView) findViewById(R.id.tv_ad_time);
		// The ad extra must be present, since every line from here on calls it without a null
		// check.
		tv_ad_title.setText(ad.getADName());
		tv_ad_content.setText(getResources().getString(R.string.twe_three_blank) + ad.getADContent());
		// This date text is replaced a few steps later by the begin and end time text.
		tv_ad_time.setText(ad.getDate());


		layout_shop_title = (LinearLayout) findViewById(R.id.layout_shop_title);
		tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);

		// Without a store, the shop row keeps its layout text and gets no click handler.
		if(ad.getStore()!=null){
			tv_shop_title.setText(ad.getStore().getShopTitle());
			layout_shop_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the store's SID is copied into a new Shop, which ShopActivity receives
					// in the bundle under "shop".
					Shop shop = new Shop();
					shop.setSID(ad.getStore().getSID());
					Bundle bundle = new Bundle();
					bundle.putSerializable("shop", shop);
					Uris.startActivity(BussinessStoreAdActivity.this, ShopActivity.class, bundle);
				}
			});
		}

		
		tv_ad_address = (TextView) findViewById(R.id.tv_ad_address);
		// getADTime must not be null. An empty value shows the begin time alone; otherwise begin
		// "X" and ADTime "Y" display as "X 至 Y".
		if(ad.getADTime().equals("")){
			tv_ad_time.setText(ad.getBeginTime());
		}else {
			tv_ad_time.setText(ad.getBeginTime()+" 至 "+ad.getADTime());
		}
		tv_ad_address.setText(ad.getAddress());
		setTitleStr(ad.getADName());
		final ProgressBar bar = (ProgressBar) findViewById(R.id.loading);
		// The height is the screen width times 0.5, cast to int, so a 1080 px width gives 540 and
		// a 1081 px width also gives 540. FrameLayout params assume the image's parent is a
		// FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth(this)*0.5));
		iv_ad_icon.setLayoutParams(params);
		imageLoader.displayImage(ad.getADPhoto(), iv_ad_icon, MyApplication.defaultOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				bar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
						  FailReason failReason) {
				switch (failReason.getType()) {
					case IO_ERROR:

						break;
					case DECODING_ERROR:
						break;
					case NETWORK_DENIED:
						break;
					case OUT_OF_MEMORY:
						break;
					case UNKNOWN:
						break;
				}
				// Whatever the failure type, a short toast reports that no image was obtained, and
				// the progress bar is hidden.
				Toast.makeText(BussinessStoreAdActivity.this,"未获取到图片",Toast.LENGTH_SHORT).show();

				bar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				// On success the progress bar is hidden, and the image loader places the bitmap.
				bar.setVisibility(View.GONE);
			}
		});

		addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private ImageView iv_ad_icon;
	private TextView tv_ad_title;
	private TextView tv_ad_content;
	private TextView tv_ad_time;
	private TextView tv_shop_title;
	private TextView tv_ad_address;
	private LinearLayout layout_shop_title;

	/**
	 * Nothing is loaded here because all content comes from the intent extra read in initViews.
	 */
	@Override
	protected void initData() {

	}

}
