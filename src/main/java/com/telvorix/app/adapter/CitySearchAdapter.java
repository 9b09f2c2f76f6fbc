/*
 * Shows a list of City objects in the city-list row layout, one name per row, with that layout's
 * letter header always hidden. getItem hands back the City itself.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.City;

import java.util.List;

/**
 * The cities matching the text typed in the city search box, one name a row; getItem gives the City.
 */
public class CitySearchAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<City> cities;

	public CitySearchAdapter(Context context, List<City> cities) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: the two text views are looked up once per inflated row and kept in
		// the tag, so a reused row skips findViewById.
		if (view == null) {
			// Inflated against the parent but not attached to it, so the parent's layout params
			// apply and the ListView attaches the row itself.
			view = inflater.inflate(R.layout.city_list_item, parent, false);
			holder = new ViewHolder();
			holder.alpha = (TextView) view.findViewById(R.id.alpha);
			holder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Search results are not grouped by letter.
		holder.alpha.setVisibility(View.GONE);
		holder.name.setText(cities.get(position).getName());
		return view;
	}

	private static class ViewHolder {
		TextView alpha;
		TextView name;
	}
}
