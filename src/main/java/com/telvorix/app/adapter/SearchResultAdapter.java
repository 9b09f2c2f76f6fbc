/*
 * Shows search result items in a list, each row giving the item's styled name and its floor name.
 * The list can be replaced through setResults; getResult reads straight from it by position.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.view.search.SearchResultItem;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private Context context;

	private List<? extends SearchResultItem> results;

	public SearchResultAdapter(Context context, List<? extends SearchResultItem> results) {
		this.context = context;
		this.results = results;
	}


	public List<? extends SearchResultItem> getResults() {
		return results;
	}


	public void setResults(List<? extends SearchResultItem> results) {
		this.results = results;
	}


	@Override
	public int getCount() {
		// Has no null check, so results must not be null when the list asks for a count.
		return results.size();
	}

	@Override
	public Object getItem(int i) {
		return getResult(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			SearchResultViewHolder holder = new SearchResultViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_search_result, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.floorText = (TextView) convertView.findViewById(R.id.tv_floor);
			convertView.setTag(holder);
		}
		SearchResultViewHolder holder = (SearchResultViewHolder) convertView.getTag();
		SearchResultItem result = getResult(i);

		// Uses the item's Spannable, so any styling it carries, such as highlighted parts, is kept
		// in the row.
		holder.nameText.setText(result.getSpannable());
		// Adding an empty string makes the argument a String, so the text overload of setText is
		// used whatever type the floor name has.
		holder.floorText.setText(result.getFloorName()+"");
		return convertView;
	}

	public SearchResultItem getResult(int i){
		return  results.get(i);
	}

	class SearchResultViewHolder {

		TextView nameText;
		TextView floorText;

	}
}
