/*
 * Adapts a list of AMap places to the platform's two-line rows, with the title above the snippet.
 */
package com.telvorix.app.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/** Rows of places found for the route's start or end: the name, and the address under it. */
public class PoiAdapter extends BaseAdapter {

	private final Context context;
	private final List<PoiItem> items;

	public PoiAdapter(Context context, List<PoiItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return items == null ? 0 : items.size();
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
		// Only a fresh row is inflated. Since no holder is kept, a recycled row has its two text
		// views looked up again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PoiItem item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getSnippet());
		return convertView;
	}
}
