/*
 * Backs a Gallery that appears to scroll without end over a list of ad objects: getCount reports
 * Integer.MAX_VALUE whenever the list has entries, and every position is folded back into the list
 * with a modulo. The constructor sizes the FlowIndicator to the list length and installs a
 * selection listener that moves the indicator and, if a name view was supplied, fills it from the
 * selected AD. getView picks the photo URL by testing each item against MallCityAD, AD and AreaAD,
 * then hands it to the shared ImageLoader with one of two option sets chosen by mode.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.AD;
import com.telvorix.app.data.AreaAD;
import com.telvorix.app.data.MallCityAD;
import com.telvorix.app.view.FlowIndicator;

import java.util.List;

public class AdAdapter extends BaseAdapter {
	private static final int MODE_PRIMARY = 1;
	private static final int MODE_SECONDARY = 2;
	private final String tag = "GalleryAdapter";
	private Context context;
	private List<Class<?>> ads;
	private TextView nameView;
	private Gallery gallery;
	private FlowIndicator indicator;
	/**
	 * 0 is the default from the five-argument constructor and makes getView use
	 * MyApplication.adOptions; any other value makes it use MyApplication.defaultOptions.
	 */
	private int mode = 0;

	/**
	 * nameView may be null, in which case the selection listener skips the text update; indicator
	 * must not be null because setCount is called on it right away.
	 */
	public AdAdapter(Context context, List<Class<?>> ads, Gallery gallery,
			FlowIndicator indicator, TextView nameView) {
		this.context = context;
		this.ads = ads;
		this.gallery = gallery;
		this.indicator = indicator;
		if (nameView != null) {
			this.nameView = nameView;
		}
		if (ads != null) {
			indicator.setCount(ads.size());
		} else {
			indicator.setCount(0);
		}

		// The listener reads the constructor parameters ads and indicator, not the fields, so a
		// later setAds does not change the list size this listener wraps positions with.
		this.gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Log.i(tag, "arg2--->" + arg2);
						if (ads != null) {
							// The gallery reports raw positions up to Integer.MAX_VALUE, so the
							// position is reduced to a list index: with 3 ads, position 7 lights
							// indicator dot 1.
							indicator.setSeletion(arg2 % ads.size());
							if (AdAdapter.this.nameView != null
									&& getItem(arg2) instanceof AD) {
								AD ad = (AD) getItem(arg2);
								AdAdapter.this.nameView.setText(""
										+ ad.getADBigPhoto());
							}
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	public List<Class<?>> getAds() {
		return ads;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged, and the indicator count
	 * set in the constructor is not updated.
	 */
	public void setAds(List<Class<?>> ads) {
		this.ads = ads;
	}

	public AdAdapter(Context context, List<Class<?>> ads, Gallery gallery,
			FlowIndicator indicator, TextView nameView, int mode) {
		// Runs the full five-argument setup first, then overrides the image-option mode.
		this(context, ads, gallery, indicator, nameView);
		this.mode = mode;
	}

	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the gallery keep scrolling in both directions while
		// getItem wraps each position; an empty or null list reports 0 so no item is requested.
		return ads == null || ads.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// Wraps the position onto the list, e.g. position 5 with 2 ads gives index 1; on an empty
		// but non-null list the modulo by zero throws ArithmeticException, which getCount avoids
		// by reporting 0.
		return ads != null ? ads.get(position % ads.size()) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AdHolder holder;
		// Reuses the holder stored in the view tag so findViewById runs only once per inflated
		// row.
		if (convertView == null) {
			holder = new AdHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gallery_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.home_img);
			convertView.setTag(holder);
		} else {
			holder = (AdHolder) convertView.getTag();
		}
		// Layout params are reset on every bind so the image fills the cell whether the view is
		// new or recycled.
		holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Stays null if the item matches none of the three ad types below, and that null is passed
		// to ImageLoader.
		String url = null;

		if (getItem(position) instanceof MallCityAD) {
			MallCityAD ad = (MallCityAD) getItem(position);
			url = ad.getADPhoto();
		} else if (getItem(position) instanceof AD) {
			AD ad = (AD) getItem(position);
			url = ad.getADPhoto();
		} else if (getItem(position) instanceof AreaAD) {
			AreaAD ad = (AreaAD) getItem(position);
			url = ad.getADPhoto();
		}

		if (mode == 0) {
			ImageLoader.getInstance().displayImage(url, holder.image,
					MyApplication.adOptions);
		} else {
			ImageLoader.getInstance().displayImage(url, holder.image,
					MyApplication.defaultOptions);
		}
		return convertView;
	}

	class AdHolder {
		ImageView image;
	}
}
