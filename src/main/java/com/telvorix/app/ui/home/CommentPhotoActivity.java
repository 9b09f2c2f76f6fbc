/*
 * Full-screen pager of images whose URLs and start index come from the intent extras mImageUrl and
 * position. Each page inflates a PhotoView with a progress bar, loads its URL through the image
 * loader with the app's default options, and toasts a message if loading fails. Tapping a page
 * closes the screen, and finish plays a magnify-in, shrink-out animation pair.
 */
package com.telvorix.app.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ScrollViewPager;
import com.telvorix.app.view.photoview.PhotoView;
import com.telvorix.app.view.photoview.PhotoViewAttacher;

public class CommentPhotoActivity extends AppBaseActivity implements
		ViewPager.OnPageChangeListener {

	private static final String STATE_POSITION = "STATE_POSITION";

	private int pageIndex = 0;
	ScrollViewPager pager;
	String[] imageUrls;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment_photo;
	}

	@Override
	protected void initViews() {
		Bundle bundle = getIntent().getExtras();
		// Callers must supply extras; Java assertions are off unless enabled, so this line does
		// not guard the calls below.
		assert bundle != null;
		imageUrls = bundle.getStringArray("mImageUrl");
		int position = bundle.getInt("position", 0);
		pager = (ScrollViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PhotoPagerAdapter(imageUrls));
		pager.setOnPageChangeListener(this);
		// ViewPager clamps an out-of-range position to the first or last page.
		pager.setCurrentItem(position);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so this pair replaces the default transition; every
		// tap-to-close path goes through here.
		overridePendingTransition(R.anim.magnify_fade_in, R.anim.shrink_fade_out);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	private class PhotoPagerAdapter extends PagerAdapter {

		private String[] imageUrls;
		private LayoutInflater inflater;

		PhotoPagerAdapter(String[] imageUrls) {
			this.imageUrls = imageUrls;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the inflated layouts returned by instantiateItem, so removing the object
			// removes the whole page.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, then added below at full size and returned as the page
			// key that isViewFromObject compares.
			View imageLayout = inflater.inflate(
					R.layout.item_pager_image,
					view, false);
			assert imageLayout != null;
			final PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			// Both tap listeners call finish, so a single tap on the page closes the viewer
			// whether or not it lands on the photo.
			imageView
					.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
						@Override
						public void onViewTap(View view, float x, float y) {
							finish();
						}
					});
			imageView
					.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

						@Override
						public void onPhotoTap(View view, float x, float y) {
							finish();
						}
					});
			final ProgressBar loading = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			imageLoader.displayImage(imageUrls[position],
					imageView, MyApplication.defaultOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							String message = null;
							// The failure type picks the toast text; the spinner is hidden
							// afterwards either way.
							switch (failReason.getType()) {
							case IO_ERROR:
								message = "Input/Output error";
								break;
							case DECODING_ERROR:
								message = "Image can't be decoded";
								break;
							case NETWORK_DENIED:
								message = "Downloads are denied";
								break;
							case OUT_OF_MEMORY:
								message = "Out Of Memory error";
								break;
							case UNKNOWN:
								message = "Unknown error";
								break;
							}
							ToastUtil.show(CommentPhotoActivity.this,
									message);
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});

			view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
