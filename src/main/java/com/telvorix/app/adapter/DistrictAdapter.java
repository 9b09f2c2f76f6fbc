/*
 * Backs a list of DistrictBean rows, each showing the bean's name, and highlights the single row
 * whose index equals the static selectedPosition. Because selectedPosition is static, every
 * instance shares it, and building a new adapter resets it to 0; callers change it and refresh the
 * list to move the highlight.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.DistrictBean;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {

	private Context context;
	public static int selectedPosition = 0;

	List items;

	public DistrictAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		selectedPosition = 0;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public List getItems() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistrictViewHolder holder = null;
		// With a null parent, the root's XML layout params are not applied; the holder is kept on
		// the tag so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_district_select_item, null);
			holder = new DistrictViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.textview1);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.layout);
			convertView.setTag(holder);

		}else{
			holder = (DistrictViewHolder)convertView.getTag();
		}
		
		// Both branches set a background because a recycled row keeps the color of the row it last
		// showed.
		if(selectedPosition==position){
			holder.container.setBackgroundResource(R.color.lv_item_select_true);
			Log.v("", "============" + selectedPosition);
		}else{
			holder.container.setBackgroundResource(R.color.white);
		}

		DistrictBean value = (DistrictBean)items.get(position);
		holder.label.setText(value.getName());
		return convertView;
	}

	public static class DistrictViewHolder {
		public TextView label;
		public LinearLayout container;
	}
}
