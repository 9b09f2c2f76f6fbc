/*
 * Shows malls in a grid: each cell gets the mall's name, its distance with an "m" suffix and its
 * icon. The icon is loaded through the ImageLoader singleton with this adapter's own caching
 * options.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.R;
import com.telvorix.app.data.Mall;

import java.util.List;

public class MallPhotoWallAdapter extends BaseAdapter 
{
	private final String TAG = "PhotoWallAdapter";
	class MallViewHolder 
	{
		ImageView icon;
		TextView name;
		TextView distance;
	}

	private Context context;
	private List malls;
	protected ImageLoader imageLoader;
	private GridView gridView;
	/**
	 * Caches icons in memory and on disk, follows EXIF orientation and rounds corners with a
	 * radius of 1.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1)).build();
	

	
	
	
	/**
	 * getView loads icons through ImageLoader.getInstance(), not through the imageLoader given
	 * here.
	 */
	public MallPhotoWallAdapter(Context context, List malls, ImageLoader imageLoader, GridView list){
		super();
		this.context = context;
		this.malls = malls;
		this.gridView=list;
		this.imageLoader = imageLoader;

	}

	@Override
	public int getCount() {
		if (malls != null)
			return malls.size();
		return 0;
	}

	public List getMalls() {
		return malls;
	}

	public void setMalls(List malls) {
		this.malls = malls;
	}

	@Override
	public Object getItem(int position) {

		if (malls != null)
			return malls.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup g) {
		MallViewHolder holder = null;
		// Inflates the cell and looks up its three views only for a fresh cell; recycled cells
		// reuse the tagged holder.
		if (convertView == null) {
			holder = new MallViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gv_mall_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_mall_icon1);
			holder.name = (TextView) convertView.findViewById(R.id.tv_mall_name);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_mall_distance);
			convertView.setTag(holder);
		} else {
			holder = (MallViewHolder) convertView.getTag();
		}

		// Elements must be Mall objects; a distance of 350 shows as "350m".
		Mall mall = (Mall) getItem(position);
		holder.name.setText(mall.getMallName());
		holder.distance.setText(mall.getDistance()+"m");
		ImageLoader.getInstance().displayImage(mall.getIcon_uri(), holder.icon,options);
		
		
		return convertView;
	}
}
