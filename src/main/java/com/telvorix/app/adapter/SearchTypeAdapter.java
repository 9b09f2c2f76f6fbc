/*
 * Shows each SearchType as a grid cell with its drawable resource and its name, inflating a fresh
 * cell on every getView call instead of reusing convertView.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.SearchType;

import java.util.List;

public class SearchTypeAdapter extends BaseAdapter {
	private Context context;
	private List<SearchType> searchTypes;

	public SearchTypeAdapter(Context context, List<SearchType> searchTypes) {
		this.context = context;
		this.searchTypes = searchTypes;
	}

	public int getCount() {
		// Requires searchTypes to be non-null.
		return searchTypes.size();
	}

	public SearchType getSearchType(int position) {
		return searchTypes.get(position);
	}

	public Object getItem(int position) {
		return getSearchType(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no holder is kept;
		// each cell's image and text come straight from the SearchType at that position.
		View item = LayoutInflater.from(context).inflate(
				R.layout.gv_item_search_type, null);
		ImageView img = (ImageView) item.findViewById(R.id.imageView);
		TextView text = (TextView) item.findViewById(R.id.textView);
		SearchType type = getSearchType(position);
		img.setImageResource(type.getResId());
		text.setText(type.getName());
		return item;
	}
}
