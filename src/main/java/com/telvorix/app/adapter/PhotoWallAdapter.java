/*
 * Fills a two-column photo grid with EveryDay items, each showing a name and an image loaded
 * through the ImageLoader passed in. The constructor derives one image height from the screen
 * width and reuses the same LayoutParams for every cell. It also registers itself as the grid's
 * scroll listener, whose callbacks do nothing.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.R;
import com.telvorix.app.data.EveryDay;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class PhotoWallAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private final String tag = "PhotoWallAdapter";
	
	static class PhotoWallHolder {
		ImageView image;
		TextView title;
	}

	private Context context;

	private LinearLayout.LayoutParams itemLayoutParams;
	private int imageHeight;

	/**
	 * Shows wgo_default while loading, for empty URIs and on failure, and caches in memory and on
	 * disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.wgo_default)
	.showImageForEmptyUri(R.drawable.wgo_default)
	.showImageOnFail(R.drawable.wgo_default)
	.cacheInMemory(true) 
	.cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
	
	protected ImageLoader imageLoader;

	private List photos;
	private GridView gridView;

	public PhotoWallAdapter(Context context, List photos,
			ImageLoader imageLoader, GridView gridView) {
		this.context = context;
		this.photos= photos;
		this.gridView = gridView;
		this.imageLoader = imageLoader;
		// From here on the grid reports scroll events to this adapter instead of any earlier
		// listener.
		this.gridView.setOnScrollListener(this);
		int width = ScreenUtil.getScreenWidth(context);
		// 16 dp on each side, 32 dp in total, taken off the width before halving it.
		int dp = 16 * 2;
		int padding = ScreenUtil.dip2px(context, dp);
		// Two columns with a 4:3 image: on a 1080-pixel screen at density 3, 32 dp is 96 pixels,
		// so each image is 492 wide and 369 high.
		int imageWidth = (width - padding) / 2;
		imageHeight = imageWidth * 3 /4;
		itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
	}

	public List getPhotos() {
		return photos;
	}
	
	/**
	 * Only swaps the reference; notifyDataSetChanged is still needed.
	 */
	public void setPhotos(List photos) {
		this.photos = photos;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * GridView滚动时调用，firstVisibleItem 当前第一个可见的item的位置，visibleItemCount
	 * 当前一屏有多少个item可见
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoWallHolder holder;
		if (convertView == null) {
			holder = new PhotoWallHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gv_everyday_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_food_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (PhotoWallHolder) convertView.getTag();
		}
		EveryDay everyDay = (EveryDay) getItem(position);
		holder.title.setText(everyDay.getName());
		// Every cell gets the same shared params, which fix the image height while matching the
		// parent width.
		holder.image.setLayoutParams(itemLayoutParams);
		// Uses the injected loader rather than ImageLoader.getInstance().
		imageLoader.displayImage(everyDay.getIcon_uri(), holder.image,
				displayOptions);
		return convertView;
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos == null ? null : photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
