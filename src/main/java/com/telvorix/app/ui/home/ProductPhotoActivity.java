/*
 * Shows a set of image URLs, passed in the launching intent, as swipeable zoomable pages with a
 * "current/total" title. initViews reads the URL array and the start index, gives the array to an
 * inner PagerAdapter, and then moves the pager to the start index. Scroll callbacks keep the title
 * in step. Each page loads its image asynchronously through imageLoader, with a spinner shown
 * until the load ends and a toast if it fails.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ScrollViewPager;
import com.telvorix.app.view.photoview.PhotoView;

public class ProductPhotoActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener {

	private TextView titleView;

	private static final String positionStateKey = "STATE_POSITION";

	private int currentPosition = 0;

	String[] imageUrls;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mallfloor_picture;
	}

	ScrollViewPager pager;

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_name_title);
		titleView.setVisibility(View.VISIBLE);

		setLeftTitleListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The extras must carry "mImageUrl" as a String array and may carry "position", which
		// defaults to 0. Both the title and the adapter read the array's length.
		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		imageUrls = bundle.getStringArray("mImageUrl");
		int pagerPosition = bundle.getInt("position", 0);

		// The title is 1-based: start index 2 with five URLs gives "3/5".
		titleView.setText(pagerPosition + 1 + "/" + imageUrls.length);
		pager = (ScrollViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PhotoPagerAdapter(imageUrls));
		pager.setOnPageChangeListener(this);
		// This runs after setAdapter, so the pager already knows the page count when it moves to
		// the start index.
		pager.setCurrentItem(pagerPosition);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The title follows the position passed to each scroll callback, in the same 1-based
		// "n/total" format as the initial title.
		titleView.setText(position + 1 + "/" + imageUrls.length);
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Builds one page view per URL on demand. The inflated layout is itself the key object the
	 * pager stores, which is why isViewFromObject compares by equality and destroyItem casts the
	 * key back to View.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {

		private String[] urls;

		private LayoutInflater inflater;

		PhotoPagerAdapter(String[] imageUrls) {
			this.urls = imageUrls;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// The spinner becomes visible when loading starts and is hidden on both completion and
			// failure, so it does not stay up after a load ends.
			imageLoader.displayImage(urls[position], imageView, MyApplication.defaultOptions, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					// Each listed failure type maps to a short message, which is shown as a toast
					// before the spinner is hidden.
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
					ToastUtil.show(ProductPhotoActivity.this, message);

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			// The page must be added to the container before it is returned, because the pager
			// only tracks the returned key.
			view.addView(imageLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null means the adapter keeps no state across a pager save and restore.
		 * restoreState likewise ignores its input.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

}
