/*
 * Shows streets with the number of shops on each, for example a name row with "(12)" beside it.
 * Rows are inflated once and reused through a StreetViewHolder stored in the view's tag.
 * getStreets exposes the live list, not a copy.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.StreetBean;

import java.util.List;

public class StreetAdapter extends BaseAdapter{
	
	private Context context;
	List streets;
	
	public StreetAdapter(Context context, List streets) {
		this.context = context;
		this.streets = streets;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		if(streets != null) {
			return streets.size();
		}
		return 0;
	}

	public List getStreets() {
		return streets;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		if(streets != null) {
			return streets.get(position);
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StreetViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_street_select_item, null);
			holder = new StreetViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.textview1);
			holder.count = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (StreetViewHolder) convertView.getTag();
		}
		
		// This reads the list directly rather than through getItem. With a null list the count is
		// zero, so this line is not reached.
		final StreetBean street = (StreetBean) streets.get(position);
		holder.name.setText(street.getName());
		// The shop count is wrapped in parentheses, for example 7 becomes "(7)".
		holder.count.setText("(" + street.getShopCount() + ")");
		
		return convertView;
	}

	public static class StreetViewHolder {
		public TextView name;
		private TextView count;
	}
}
