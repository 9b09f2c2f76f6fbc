/*
 * Lists FoodTypeBean names and marks the selected entries with a drawable at the right end of the
 * text. The adapter has no setter; getFoodTypes returns the list it holds, so a caller can change
 * selection flags on those beans and then notify the list to redraw.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.FoodTypeBean;

import java.util.List;

public class FoodTypeAdapter extends BaseAdapter {

	private List<FoodTypeBean> foodTypes;
	private Context context;

	public FoodTypeAdapter(List foodTypes,Context context) {
		this.foodTypes = foodTypes;
		this.context=context;
	}
	


	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		if (foodTypes != null) {
			return foodTypes.size();
		}

		return 0;
	}

	public List getFoodTypes() {
		return foodTypes;
	}

	@Override
	public Object getItem(int position) {
		if (foodTypes != null) {
			return foodTypes.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FoodTypeHolder holder =null;
		if (convertView == null) {
			holder = new FoodTypeHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_food_type, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (FoodTypeHolder) convertView.getTag();
		}
		FoodTypeBean bean = foodTypes.get(position);
		holder.name.setText(bean.getName());
		// Clearing the drawables first matters because rows are recycled: a row that last showed a
		// selected type would otherwise keep its marker.
		holder.name.setCompoundDrawables(null, null, null, null);
		// Only a selected value of exactly 1 marks the entry; any other value shows the plain
		// name.
		if (bean.getSelected()==1) {
			Drawable drawable = context.getResources()
					.getDrawable(R.drawable.food_specialty_xiala_xuanzhong);
			// setCompoundDrawables draws using the drawable's bounds, which start empty, so they
			// are set to its minimum size first or the marker would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.name.setCompoundDrawables(null, null, drawable, null);
		}
		return convertView;
	}

	class FoodTypeHolder {
		private TextView name;
	}

}
