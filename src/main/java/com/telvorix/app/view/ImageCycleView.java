/*
 * Banner that cycles images in a ViewPager which seems endless, with a row of dots marking the
 * current image. setImageData builds the dots and an adapter whose count is Integer.MAX_VALUE and
 * which maps each position to position % size. The caller's ImageCycleCallback loads each image
 * and receives clicks with the real index. A Runnable posted 3000 ms ahead moves the pager one
 * page on. A touch cancels the pending step, and lifting the finger or the pager coming to rest
 * schedules the next one.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {

	private Context context;
	private ViewPager pager = null;
	private ViewGroup dotsContainer;
	private ImageView dot = null;
	private float density;
	private ImageView[] dots = null;
	private int currentIndex = 0;
	private ImageCyclePagerAdapter adapter;
	private Handler handler = new Handler();
	private boolean paused;
	private ViewGroup unusedGroup;
	private TextView titleView;
	private TextView descriptionView;
	private TextView[] descriptionViews;
	ArrayList<String> imageUrls;
	private Runnable autoScrollTask = new Runnable() {
		public void run() {
			// With one image or none there is nothing to cycle, so the task stops without
			// rescheduling.
			if (dots == null || dots.length <= 1) {
				return;
			} else {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
				// paused is only ever set to true, in cancelAutoScroll, and scheduleNextSlide
				// calls that first, so this repost is skipped after a normal schedule. The next
				// step is posted once the page change settles and onPageScrollStateChanged sees
				// state 0.
				if (!paused)
					handler.postDelayed(autoScrollTask, 3000);
			}
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.wgo_defaul_ad);
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		pager = (ViewPager) findViewById(R.id.adv_pager);
		pager.addOnPageChangeListener(new PageChangeListener());
		// Any action other than ACTION_UP drops the pending step, and ACTION_UP schedules a fresh
		// 3000 ms wait. Returning false lets the pager still swipe.
		pager.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					scheduleNextSlide();
					break;
				default:
					cancelAutoScroll();
					break;
				}
				return false;
			}
		});
		dotsContainer = (ViewGroup) findViewById(R.id.viewGroup);
		descriptionView = (TextView) findViewById(R.id.viewGroup2);
		descriptionView.setVisibility(View.GONE);
	}

	public void setImageData(ArrayList<String> imgSource,
			ArrayList<String> imgStrContent, ImageCycleCallback callback) {
		this.imageUrls = imgStrContent;
		// Clearing the old adapter and dots first lets this be called again with new data.
		pager.setAdapter(null);
		dotsContainer.removeAllViews();
		int size = imgSource.size();
		dots = new ImageView[size];
		for (int i = 0; i < size; i++) {
			dot = new ImageView(context);
			// Each dot is 10 dp square with 5 dp padding, rounded to pixels, so at density 2 that
			// is 20 and 10 pixels. The 30 margin is raw pixels.
			int width = (int) (10 * density + 0.5f);
			int padding = (int) (5 * density + 0.5f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, width);
			params.leftMargin = 30;
			dot.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dot.setLayoutParams(params);
			dot.setPadding(padding, padding, padding, padding);
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.page_now);
			} else {
				dots[i].setBackgroundResource(R.drawable.page);
			}
			dotsContainer.addView(dots[i]);
		}

		// The adapter is built only when there are descriptions. onPageSelected reads this list at
		// each image index, so it needs at least as many entries as imgSource.
		if (imgStrContent.size() > 0) {
			descriptionView.setText(imgStrContent.get(0));
			adapter = new ImageCyclePagerAdapter(context, imgSource,
					imgStrContent, callback);
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			scheduleNextSlide();
		}

	}

	public void start() {
		scheduleNextSlide();
	}

	public void stop() {
		cancelAutoScroll();
	}

	private void scheduleNextSlide() {
		cancelAutoScroll();
		handler.postDelayed(autoScrollTask, 3000);
	}

	private void cancelAutoScroll() {
		paused = true;
		handler.removeCallbacks(autoScrollTask);
	}

	private class ImageCyclePagerAdapter extends PagerAdapter {
		private ArrayList<String> imageUrls = new ArrayList<String>();
		private ArrayList<String> descriptions = new ArrayList<String>();
		private ImageCycleCallback callback;
		private Context context;

		public ImageCyclePagerAdapter(Context context, ArrayList<String> urls,
				ArrayList<String> strList, ImageCycleCallback callback) {
			this.context = context;
			this.imageUrls = urls;
			this.descriptions = strList;
			this.callback = callback;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// With 3 images, position 7 loads image 1, and the click callback receives the same
			// reduced index.
			String url = imageUrls.get(position % imageUrls.size());
			final ImageView imageView = new ImageView(context);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					callback.onItemClick(position % imageUrls.size(), v);
				}
			});
			imageView.setTag(url);
			container.addView(imageView);
			callback.loadImage(url, imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object arg2) {
			ImageView view = (ImageView) arg2;
			pager.removeView(view);
		}
	}

	public interface ImageCycleCallback {

		public void loadImage(String imageURL, ImageView imageView);

		public void onItemClick(int position, View imageView);
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case 0:
				scheduleNextSlide();
				break;
			}
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageSelected(int current) {
			// current keeps growing as the pager moves forward; the modulo maps it to a dot, which
			// is marked current while all others are reset.
			int index = current % dots.length;
			currentIndex = index;
			dots[index].setBackgroundResource(R.drawable.page_now);
			descriptionView.setText(imageUrls.get(index));
			for (int i = 0; i < dots.length; i++) {
				if (index != i) {
					dots[i].setBackgroundResource(R.drawable.page);
				}
			}
		}
	}

}
