/*
 * Displays FoodTypeBean entries as plain text rows, highlighting any entry whose selected flag
 * equals 1 with the radio_true background and white text. Rows are recycled through
 * FoodTypeHolder, so every bind first restores the unselected look before applying the highlight.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.FoodTypeBean;

import java.util.List;

public class FoodTypeAdapter2 extends BaseAdapter {

	private List<FoodTypeBean> foodTypes;
	private Context context;

	public FoodTypeAdapter2(List<FoodTypeBean> foodTypes, Context context) {
		this.foodTypes = foodTypes;
		this.context = context;
	}

	public int getCount() {
		// A null list yields no rows.
		return foodTypes == null ? 0 : foodTypes.size();
	}

	public List<FoodTypeBean> getFoodTypes() {
		return foodTypes;
	}

	public Object getItem(int position) {
		return foodTypes == null ? null : foodTypes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FoodTypeHolder holder;
		if (convertView == null) {
			holder = new FoodTypeHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.simpleness_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (FoodTypeHolder) convertView.getTag();
		}

		// Reads the list directly, so getView assumes a non-null list even though getCount and
		// getItem guard against null.
		FoodTypeBean foodType = foodTypes.get(position);
		holder.nameView.setText(foodType.getTypeName());
		
		// Resets to white background and radio_false text first, because a recycled row may still
		// carry the highlighted colours.
		holder.nameView.setBackgroundResource(R.color.white);
		holder.nameView.setTextColor(context.getResources().getColor(R.color.radio_false));
		
		// Only the value 1 counts as selected; any other value keeps the default look set just
		// above.
		if(foodType.getSelected()==1){
			holder.nameView.setBackgroundResource(R.color.radio_true);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

	class FoodTypeHolder {
		private TextView nameView;
	}

}
