/*
 * Backs a list of AreaSelect entries and shows each entry's name in a row with one text view; a
 * view holder stored as the row's tag saves repeated findViewById calls when rows are recycled.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.AreaSelect;

import java.util.List;

public class AreaAdapter extends BaseAdapter{
	private Context context;
	private List<AreaSelect> areas;
	
	public AreaAdapter(Context context, List areas) {
		this.context = context;
		this.areas = areas;
	}
	
	@Override
	public int getCount() {
		return areas != null ? areas.size() : 0;
	}
	public List getAreas() {
		return areas;
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setAreas(List areas) {
		this.areas = areas;
	}
	
	@Override
	public Object getItem(int position) {
		return areas != null ? areas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder  holder;
		if (convertView == null) {
			holder = new AreaViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_common_textview, null);
			
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			
			convertView.setTag(holder);
		} else
			holder = (AreaViewHolder) convertView.getTag();
		
		// getCount returns 0 for a null list, so the list asks for no rows while areas is null.
		AreaSelect area = (AreaSelect) getItem(position);
		
		holder.title.setText(area.getName());
		return convertView;
	}
	
	
	class AreaViewHolder {
		TextView title;
	}

}
