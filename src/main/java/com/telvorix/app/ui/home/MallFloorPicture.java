/*
 * Shows a swipeable viewer of floor-map images passed in the launching intent. initViews reads the
 * image URLs ("map"), the floor labels ("floor") and a starting index, builds one set of display
 * options, and hands the URLs to the inner pager adapter. The adapter inflates one page per URL,
 * starts an asynchronous load into its photo view, and shows or hides that page's spinner from the
 * load callbacks. While the pager scrolls, the title is rewritten from the floor label at the
 * current index, so the floor array must be at least as long as the URL array.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telvorix.app.R;
import com.telvorix.app.ui.base.AppBaseActivity;
import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.ScrollViewPager;
import com.telvorix.app.view.photoview.PhotoView;

/**
 * 楼层图片浏览
 *
 */
public class MallFloorPicture extends AppBaseActivity implements
		ViewPager.OnPageChangeListener {

	private static final String STATE_POSITION = "STATE_POSITION";
	ScrollViewPager pager;
	/**
	 * Built once in initViews and reused by every page the adapter creates.
	 */
	DisplayImageOptions displayOptions;
	private TextView titleView;
	private int position = 0;
	 /**
	  * Floor labels indexed by pager position in onPageScrolled; the last entry is shown as the
	  * top floor.
	  */
	 String[] floors;
     private ImageView imageView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mallfloor_picture;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) this.findViewById(R.id.tv_title_name_title);
		titleView.setVisibility(View.VISIBLE);
		setLeftTitleListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MallFloorPicture.this.finish();
			}
		}
		);

		 Bundle bundle = this.getIntent().getExtras();
        // The assert only documents that extras are required; with assertions off, a missing
        // bundle fails on the next line instead.
        assert bundle != null;
        String [] mapUrls = bundle.getStringArray("map");
        floors = bundle.getStringArray("floor");
        // Defaults to 0 when the extra is absent and must be a valid index into both arrays.
        int position = bundle.getInt("position", 0);

		// The first title is the label plus "F", so label "3" gives "3F", which differs from the
		// format onPageScrolled writes.
		titleView.setText(floors[position] + "F");
		// RGB_565 uses 2 bytes per pixel instead of 4, halving memory for large map images;
		// resetViewBeforeLoading clears a reused view so an old map is not shown while the new one
		// loads.
		displayOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();

		pager = (ScrollViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(mapUrls));
		pager.setOnPageChangeListener(this);
		// Called after setAdapter because ViewPager needs the page count to clamp the requested
		// index.
		pager.setCurrentItem(position);

	}

	@Override
	protected void initData(){
	}

	/**
	 * The pager asks for pages near the current one and destroys those that move out of range, so
	 * a page can be built again later, which starts a new load each time.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// attachToRoot is false so the page's own root comes back; it is added to the
			// container below and returned as the page key, which is why isViewFromObject can
			// compare views directly.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
					false);
			assert imageLayout != null;
			PhotoView photoView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			imageLoader.displayImage(images[position], photoView,
					displayOptions, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							// Each listed failure type maps to a fixed English message for the
							// toast; a type not listed would leave message null.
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
							ToastUtil.showToast(MallFloorPicture.this, message);

							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}

					});

		 	// The pager expects instantiateItem to place the view in the container itself before
		 	// returning it.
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

		@Override
		public Parcelable saveState() {
			// No adapter state is kept across recreation; pages are rebuilt from the URL array.
			return null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Called repeatedly during a drag with the index of the leftmost visible page; with floors
		// {"1","2","3"} and page 1 on screen, the title reads "2/3F".
		titleView.setText(floors[position] + "/" + floors[floors.length - 1] + "F");

	}

	@Override
	public void onPageSelected(int position) {

	}

}
