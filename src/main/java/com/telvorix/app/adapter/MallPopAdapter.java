/*
 * Renders a list of mixed elements (Strings, MallPop, MallTepy or MallFloor) as one white, size-16
 * TextView per row, built in code rather than inflated. getView picks each label by the element's
 * runtime type. MallPop rows also get a left icon and tighter padding.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.data.MallFloor;
import com.telvorix.app.data.MallPop;
import com.telvorix.app.ui.home.MallTepy;
import com.telvorix.app.util.DisplayUtils;

import java.util.List;

public class MallPopAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is untyped so that one list can mix element types, and getView tells them apart
	 * with instanceof.
	 */
	private List items;

	public MallPopAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items!=null?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopTextHolder holder;
		// Recycled rows keep their holder as the tag, so the steps below must reset anything that
		// a previous element left on the TextView.
		if (convertView == null) {
			holder = new PopTextHolder();
			TextView textView = new TextView(context);
			convertView = textView;
			textView.setTextSize(16);
			holder.textView = textView;
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setTag(holder);
		} else {
			holder = (PopTextHolder) convertView.getTag();
		}
		// dip is the pixel value for 8 dip. Default padding is 3×dip horizontally and dip
		// vertically, e.g. 72 by 24 px when dip comes back as 24.
		int dip = DisplayUtils.dipToPx(context, 8);
		holder.textView.setPadding(dip*3, dip, dip*3, dip);
		// Clears any icon that a recycled MallPop row left behind, before the type check runs.
		holder.textView.setCompoundDrawables(null, null, null, null);
		if (getItem(position) instanceof String) {
			holder.textView.setText((String) getItem(position));
		} else if (getItem(position) instanceof MallPop) {
			MallPop pop=(MallPop) getItem(position);
			holder.textView.setText(pop.getName());
			// pop.getId() is used as a drawable resource id. Bounds must be set by hand because
			// setCompoundDrawables draws with the drawable's current bounds.
			Drawable drawable= context.getResources().getDrawable(pop.getId());
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.textView.setCompoundDrawables(drawable, null, null, null);
			holder.textView.setPadding(dip, dip, dip, dip);
			holder.textView.setCompoundDrawablePadding(dip);
		}else if(getItem(position) instanceof MallTepy){
			MallTepy typy=(MallTepy) getItem(position);
			// The name, as the list's own "全部" entry (built with a name only) and the click toast read it.
			holder.textView.setText(typy.getName());
		}else if(getItem(position) instanceof MallFloor){
			MallFloor floor=(MallFloor) getItem(position);
			holder.textView.setText(floor.getFloor());
		}
		return convertView;
	}

	class PopTextHolder {
		TextView textView;
	}
	
}
