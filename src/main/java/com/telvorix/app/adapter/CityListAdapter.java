/*
 * Feeds a list of City objects to an adapter-backed list view, one row per city showing its name.
 * Rows inflated from city_list_item are reused: the first inflation stores a holder of the row's
 * text views as the view tag, and later calls read that holder back instead of searching the
 * layout again.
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

public class CityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<City> cities;

	public CityListAdapter(Context context, List<City> cities) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply row positions, so an id follows the slot, not the city, when the list is
		// reordered or shrinks.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CityViewHolder holder;
		// A null view means nothing can be recycled, so the row is inflated and its holder built
		// once here.
		if (view == null) {
			view = inflater.inflate(R.layout.city_list_item, null);
			
			holder = new CityViewHolder();
			holder.alpha = (TextView) view.findViewById(R.id.alpha);
			holder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (CityViewHolder) view.getTag();
		}
		
		City city = cities.get(position);
		holder.name.setText(city.getName());
		return view;
	}
	private class CityViewHolder {
		TextView alpha;
		TextView name;
	}

}
