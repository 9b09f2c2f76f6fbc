/*
 * Feeds an image gallery that scrolls without end. getCount reports Integer.MAX_VALUE whenever the
 * list is non-empty, and getItem folds every position back onto the list with a modulo, so the
 * images repeat in a cycle. The constructor sizes the page indicator to the list length and hooks
 * the gallery's selection listener so the indicator dot follows the same modulo. getView hands
 * each item's big photo URL to the shared ImageLoader, whose callbacks show and hide a progress
 * spinner.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.Img;
import com.telvorix.app.view.AdsGallery;
import com.telvorix.app.view.FlowIndicator;

import java.util.List;

/**
 * 广告画廊适配器，图片无限循环显示
 * 
 */
public class AdsGalleryAdapter extends BaseAdapter {
	private final String TAG = "GalleryAdapter";

	/**
	 * Caches the image and spinner views found once per inflated row, so recycled rows skip
	 * findViewById.
	 */
	class AdsGalleryViewHolder {
		ImageView image;
		ProgressBar loading;
	}

	private Context context;
	private List<Class<?>> images;
	private AdsGallery gallery;
	private FlowIndicator indicator;
	private TextView titleView;

	public List<Class<?>> getImages() {
		return images;
	}

	public void setImages(List<Class<?>> images) {
		this.images = images;
	}

	/**
	 * gallery and indicator are dereferenced here, so null for either throws; a null image list
	 * gives the indicator zero dots.
	 */
	public AdsGalleryAdapter(Context context, List<Class<?>> images, AdsGallery gallery,
			FlowIndicator indicator, TextView titleView) {
		super();
		this.context = context;
		this.images = images;
		this.gallery = gallery;
		this.indicator = indicator;
		if (titleView != null)
			this.titleView = titleView;
		if (images != null) {
			indicator.setCount(images.size());
		} else {
			indicator.setCount(0);
		}

		// The listener reads the images list passed to this constructor, not the field, so a later
		// setImages changes neither this modulo nor the indicator count.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "arg2--->" + position);
				if (images != null) {
					// Maps the large gallery position onto a dot: with 3 images, position 7
					// selects 7 % 3 = 1, the second dot.
					AdsGalleryAdapter.this.indicator.setSeletion(position % images.size());
					if (AdsGalleryAdapter.this.titleView != null) {
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public int getCount() {
		// An empty list reports 0 rather than MAX_VALUE, which keeps the widget from calling
		// getItem with a zero modulus.
		if (images != null && images.size()!=0)
			return Integer.MAX_VALUE;
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (images != null)
			return images.get(position % images.size());
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdsGalleryViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AdsGalleryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.newproduct_gallery_item, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.home_img);
			viewHolder.loading = (ProgressBar) convertView
					.findViewById(R.id.loading);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AdsGalleryViewHolder) convertView.getTag();
		}
		Img img = (Img) getItem(position);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		viewHolder.image.setLayoutParams(params);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(img.getBigPhoto(), viewHolder.image,
				MyApplication.defaultOptions);
		// This call's listener shows the spinner when loading starts and hides it again on failure
		// or completion.
		imageLoader.displayImage(img.getBigPhoto(), viewHolder.image,
				MyApplication.defaultOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						viewHolder.loading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						switch (failReason.getType()) {
						default:
							break;
						}
						viewHolder.loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						viewHolder.loading.setVisibility(View.GONE);
					}
				});
		return convertView;

	}

}
