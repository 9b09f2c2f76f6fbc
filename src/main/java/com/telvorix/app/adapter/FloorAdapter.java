/*
 * Lists floors from a DataList of FloorModel, labelling each row with the value that the shared
 * Param object returns for that floor. The row whose position equals selectedIndex is drawn in the
 * selected state. Every getView call inflates a fresh row and never reuses convertView.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrilio.nagrand.data.DataList;
import com.obrilio.nagrand.data.FloorModel;
import com.obrilio.nagrand.data.Param;
import com.telvorix.app.R;
import com.telvorix.app.util.ScreenUtil;

public class FloorAdapter<T> extends BaseAdapter{
	/**
	 * -1 means no row is selected; callers set this field directly and must refresh the list to
	 * see the change.
	 */
	public int selectedIndex = -1;// 选中的索引值
	private int spacing = 0;
	/**
	 * Used in getView to turn a FloorModel into its displayed label through get(...).toString().
	 */
	private Param<?> params;// 总的参数对象

	/**
	 * floor获取list
	 */
	private DataList<FloorModel> floors;

	private Context context;
	
	public FloorAdapter(Context context, DataList<FloorModel> floors,
			Param<?> params) {
		this.context = context;
		this.floors = floors;
		this.params = params;
		// 35 dp converted to pixels for the current screen density.
		this.spacing = ScreenUtil.dip2px(context, 35);
	}
	
	@Override
	public int getCount() {
		return this.floors.getSize();
	}

	public DataList<FloorModel> getFloors() {
		return floors;
	}

	public void setFloors(DataList<FloorModel> floors) {
		this.floors = floors;
	}

	@Override
	public Object getItem(int position) {
		return this.getFloor(position);
	}

	public FloorModel getFloor(int position) {
		// Row positions map straight onto the DataList's entries via getPOI.
		return this.floors.getPOI(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View item = inflater.inflate(R.layout.lv_item_floor, null);

		TextView textView = (TextView) item.findViewById(R.id.textView);
		FloorModel floor = this.getFloor(position);
		// A null result from params.get would make toString throw, so every floor needs a value in
		// params.
		textView.setText(params.get(floor).toString());
		// Both branches set the flag so each row shows exactly one state.
		if(position == selectedIndex){
			textView.setSelected(true);
		}else{
			textView.setSelected(false);
		}
		
		return item;
	}

}
