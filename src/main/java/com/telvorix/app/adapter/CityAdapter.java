/*
 * Shows a list of CityInfo entries by name, one TextView per row, reusing rows through CityHolder;
 * replaceCities swaps the content in place and refreshes the view.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.CityInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	static class CityHolder {
		TextView nameView;
	}

	private LayoutInflater inflater;

	private List<CityInfo> cities;
	
	public CityAdapter(Context context, List<CityInfo> cities) {
		this.inflater = LayoutInflater.from(context);
		this.cities = cities;
	}
	
	/**
	 * Clears and refills the list the adapter was built with, so the caller's original list is
	 * changed too; passing that same list object empties it, because clear runs before addAll.
	 */
	public void replaceCities(List<CityInfo> list) {
		cities.clear();
		cities.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// cities is used without a null check, so the constructor must receive a non-null list.
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public CityInfo getCity(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder holder;

		// Inflates the row only when no recycled view is offered and keeps the name TextView in
		// the tag for later binds.
		if (convertView == null) {
			holder = new CityHolder();
			convertView = inflater.inflate(R.layout.city_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (CityHolder) convertView.getTag();
		}
		CityInfo city = getCity(position);
		holder.nameView.setText(city.getCityName());

		return convertView;
	}

}
