/*
 * Shows each Bussiness entry of a plain list as a row with its area name and its shop count in
 * parentheses, reusing inflated rows through AreaHolder.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.Bussiness;

import java.util.List;

public class BussinessAreaAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * Raw list whose elements getView casts to Bussiness, so any other element type fails with
	 * ClassCastException on bind.
	 */
	List areas;

	public BussinessAreaAdapter(Context context, List areas) {
		this.context = context;
		this.areas = areas;
	}
	
	public int getCount() {
		// A null list shows as an empty list rather than throwing.
		return areas == null ? 0 : areas.size();
	}
	
	public List getAreas() {
		return areas;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return areas == null ? null : areas.get(position);
	}

	/**
	 * Recycled rows get their holder back from the tag; new rows are inflated and their two
	 * TextViews looked up once.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_allarea_select_item, null);
			holder = new AreaHolder();
			holder.areaName = (TextView) convertView.findViewById(R.id.tvName);
			holder.countView = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (AreaHolder) convertView.getTag();
		}
		Bussiness area = (Bussiness) getItem(position);
		holder.areaName.setText(area.getAreaName());
		// A shop count of 12 is shown as "(12)".
		holder.countView.setText("(" + area.getShopCount() + ")");
		return convertView;
	}
	
	public static class AreaHolder {
		public TextView areaName, countView;
	}
}
