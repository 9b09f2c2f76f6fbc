/*
 * Fills a grid of TypeBean cells, each showing a name and an icon loaded by URL through the shared
 * ImageLoader. Cell size is fixed from the width and height given to the constructor, so all cells
 * in the grid have the same dimensions.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.data.TypeBean;

import java.util.List;

public class ClassifyAdapter extends BaseAdapter {

	static class ClassifyHolder {
		ImageView icon;
		TextView name;
	}

	private Context context;
	private List items;
	/**
	 * Reference dimensions of the grid area; each cell takes a quarter of the width and a sixth of
	 * the height.
	 */
	private int itemWidth, itemHeight;

	public ClassifyAdapter(Context context, List items, int width, int height) {
		this.context = context;
		this.itemWidth = width;
		this.itemHeight = height;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must not be null; there is no guard as in the other list adapters.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyHolder holder;

		if (convertView == null) {
			holder = new ClassifyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item_classify, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
			// Size is set only when the cell is first inflated; recycled cells keep it, which is
			// enough because width and height never change after construction. With 1080 by 1920
			// passed in, each cell is 270 by 320.
			convertView
					.setLayoutParams(new AbsListView.LayoutParams(itemWidth / 4,
							itemHeight / 6));
		} else {
			holder = (ClassifyHolder) convertView.getTag();
		}
		TypeBean item = (TypeBean) getItem(position);
		holder.name.setText(item.getName());
		// The icon uses the app-wide defaultOptions, so placeholders and caching follow
		// MyApplication's settings.
		ImageLoader.getInstance().displayImage(item.getUrl(), holder.icon,
				MyApplication.defaultOptions);
		return convertView;
	}

}
