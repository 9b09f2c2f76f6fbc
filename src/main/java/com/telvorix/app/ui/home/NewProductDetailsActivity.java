/*
 * Shows a product's introduction photos as a vertical stack of full-width images, taken from a
 * Newproduct passed in the intent under the key "coupon". Each image's height keeps its photo's
 * aspect ratio. Tapping an image opens NewproductDetailPhoto with that photo's address, using the
 * magnify_fade_in and shrink_fade_out animations.
 */
package com.telvorix.app.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.telvorix.app.R;
import com.telvorix.app.data.IntroductionPhoto;
import com.telvorix.app.data.Newproduct;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.util.ToastUtil;

import java.util.List;

public class NewProductDetailsActivity extends AppBaseActivity{
	
	Newproduct product;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_newproduct_details;
	}
	
	
	@Override
	protected void initViews() {
		product = (Newproduct) getIntent().getSerializableExtra("coupon");
		setTitle("商品详情");
		setLeftTitleListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		LinearLayout llIntroductionPhotos = (LinearLayout) findViewById(R.id.llIntroductionPhoto);
		final List<IntroductionPhoto> introductions = product.getIntroductionPhoto();
		// With no photos, a toast appears and the method returns before the container is made
		// visible, so nothing is shown.
		if(introductions.size()<1){
			ToastUtil.showToast(context, "暂无数据");
			return;
		}
		llIntroductionPhotos.setVisibility(View.VISIBLE);
		for (int i = 0; i < introductions.size(); i++) {
			final IntroductionPhoto photo = introductions.get(i);
			ImageView imageView = new ImageView(context);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("photo", photo.getPhoto());
					Intent intent = new Intent(activity, NewproductDetailPhoto.class);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.magnify_fade_in,R.anim.shrink_fade_out);
				}
			});
			imageView.setScaleType(ScaleType.FIT_XY);

			// The box height keeps the photo's aspect ratio relative to the screen width. For example,
			// a screen width of 720 with a 600-wide, 400-high photo gives 480 px.
			int imageHeight = (int) (getResources().getDisplayMetrics().widthPixels * photo.getHeight() * 1.0 / photo.getWidth());
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);

			ImageLoader.getInstance().displayImage(photo.getPhoto(), imageView, displayOptions);
			
			// Each image after the first gets an 8 dp top margin, converted to pixels, so the
			// images are spaced apart while the first one sits flush at the top.
			if (i >= 1) {
				layoutParams.setMargins(0, ScreenUtil.dipToPx(context, 8.0F), 0, 0);
			}
			llIntroductionPhotos.addView(imageView, layoutParams);
		}
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Built when the activity object is created, so it is ready before initViews uses it. The same
	 * placeholder is shown while loading, for an empty URI and on failure, and images are cached
	 * in memory and on disk as RGB_565 bitmaps.
	 */
	public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.wgo_default)
			.showImageForEmptyUri(R.drawable.wgo_default)
			.showImageOnFail(R.drawable.wgo_default)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
	
	
}
