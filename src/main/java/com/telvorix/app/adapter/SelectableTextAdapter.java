/*
 * Renders a list of labels, each row with a check icon that is visible only at selectedPosition.
 * Rows are recycled through TextItemHolder, so the icon's visibility is set explicitly on every
 * bind.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.R;

import java.util.List;

public class SelectableTextAdapter extends BaseAdapter {

	static class TextItemHolder {
		TextView label;
		ImageView checkIcon;
	}

	/**
	 * Fixed at construction; no method here changes it.
	 */
	private int selectedPosition;

	private Context context;

	private List<String> labels;
	
	/**
	 * Starts true and becomes false once the selected row has been bound.
	 */
	private boolean pending = true;

	public SelectableTextAdapter(Context context, List<String> labels,
			int selectedPosition) {
		this.context = context;
		this.labels = labels;
		this.selectedPosition = selectedPosition;
		this.pending = true;
	}

	@Override
	public int getCount() {
		// labels must not be null.
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the label text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextItemHolder holder;
		if (convertView == null) {
			holder = new TextItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.floor_listview_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.itemText);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (TextItemHolder) convertView.getTag();
		}
		holder.label.setText(labels.get(position));
		Log.v("", "flag====" + position);
		// Both branches set visibility so a recycled row never keeps a check mark from another
		// position.
		if (selectedPosition == position) {
			Log.v("", "flag====" + pending);
			holder.checkIcon.setVisibility(View.VISIBLE);
			pending = false;
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

}
