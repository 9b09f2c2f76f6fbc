/*
 * Feeds a looping Gallery from a list of Bussiness items, using the same wrap-around scheme as a
 * cyclic banner: getCount reports Integer.MAX_VALUE and getItem folds positions back with a
 * modulo. The constructor sizes the FlowIndicator and registers a selection listener that moves
 * the indicator and shows the selected item's name. getView loads each item's icon URI into a
 * full-size image through the shared ImageLoader with this adapter's own cached options.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.R;
import com.telvorix.app.data.Bussiness;
import com.telvorix.app.view.FlowIndicator;

import java.util.List;

public class BussinessGalleryAdapter extends BaseAdapter {
	private final String tag = "GalleryAdapter"; 
	private Context context;
	private List items;

	private TextView nameView;
	private Gallery gallery;
	private FlowIndicator indicator;
	/**
	 * Caches in memory and on disk, honours EXIF orientation and draws the bitmap with 1-pixel
	 * rounded corners through RoundedBitmapDisplayer.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true) 
	.cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1)).build();
	public BussinessGalleryAdapter(Context context, List items, Gallery gallery, FlowIndicator indicator,
			TextView nameView) {
		this.context = context;
		this.items = items;
		this.gallery = gallery;
		this.indicator = indicator;
		this.nameView = nameView;
		// items is dereferenced here without a null check, so the constructor requires a non-null
		// list.
		indicator.setCount(items.size());

		this.gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Runs on each selection change; it uses the constructor's items and indicator
					// parameters rather than the fields.
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Log.i(tag, "arg2--->" + arg2);
						// Maps the raw gallery position to a list index for the dots, e.g.
						// position 10 with 4 items selects dot 2.
						indicator.setSeletion(arg2 % items.size());
						if (BussinessGalleryAdapter.this.nameView != null) {
							// getItem applies the same modulo, so the name always matches the dot
							// just selected.
							Bussiness ad = (Bussiness) getItem(arg2);
							BussinessGalleryAdapter.this.nameView.setText(ad.getName());
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	}

	public int getCount() {
		// Integer.MAX_VALUE makes the gallery seem endless; a null or empty list shows nothing.
		return items == null || items.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// Wraps the position onto the list; with an empty non-null list the modulo by zero would
		// throw, which getCount prevents by reporting 0.
		return items != null ? items.get(position % items.size()) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryHolder holder;
		if (convertView == null) {
			holder = new GalleryHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gallery_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.home_img);

			convertView.setTag(holder);
		} else {
			holder = (GalleryHolder) convertView.getTag();
		}
		Bussiness ad = (Bussiness) getItem(position);

		// Reapplied on each bind so recycled and new cells both fill their parent.
		holder.image.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(ad.getIcon_uri(), holder.image,
				this.displayOptions);
		return convertView;
	}

	class GalleryHolder {
		ImageView image;
	}
}
