/*
 * Lists the steps of a route planned with AMap route search, numbering each row from 1 and showing
 * its text. The type field chooses which step classes are rendered. With type 0, walking and
 * driving steps show their instruction; with type 1, bus line items show the line name and station
 * count, and walking steps show their instruction. An item whose class does not match the type
 * leaves the row's views as they were.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;
import com.telvorix.app.R;

import java.util.List;

public class RouteStepAdapter extends BaseAdapter{

	private Context context;
	private List steps;
	//0:步行/驾车
	//1:公交
	private int type;
	
	public RouteStepAdapter(Context context,List steps,int type){
		this.context=context;
		this.steps=steps;
		this.type=type;
	}
	
	
	
	/**
	 * Unlike a plain field set, this also calls notifyDataSetChanged, so the list redraws at once.
	 */
	public void setSteps(List steps){
		this.steps=steps;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return steps != null ? steps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return steps != null ? steps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RouteViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new RouteViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_details, null);
			

			viewHolder.num = (TextView) convertView.findViewById(R.id.tvNum);
			viewHolder.plan = (TextView) convertView.findViewById(R.id.tvPlan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RouteViewHolder) convertView.getTag();
		}
		
		if(steps.get(position) instanceof WalkStep&&type==0){
			Log.v("", "=position======"+position);
			WalkStep step=(WalkStep) steps.get(position);//路段部分
			// Row numbers are one-based: position 0 shows 1.
			viewHolder.num.setText(position+1+"");
			viewHolder.plan.setText(step.getInstruction());
		}
		if(steps.get(position) instanceof DriveStep&&type==0){
			DriveStep step=(DriveStep) steps.get(position);//路段部分
			viewHolder.num.setText(position+1+"");
			viewHolder.plan.setText(step.getInstruction());
		}
		
		
		if(steps.get(position) instanceof RouteBusLineItem&&type==1){
			RouteBusLineItem items = (RouteBusLineItem) steps.get(position);
			try {
				// Adds one to the passed-station number, so a line with 4 passed stations reads 5;
				// any exception while building the text is printed and the row keeps its previous
				// text.
				String str=items.getBusLineName()+"经过"+(items.getPassStationNum()+1)+"站";
				viewHolder.plan.setText(str);
				viewHolder.num.setText(position+1 + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(steps.get(position) instanceof WalkStep&&type==1){
			WalkStep step = (WalkStep) steps.get(position);
			String instruction = step.getInstruction();
			viewHolder.plan.setText(instruction);
			viewHolder.num.setText(position+1 + "");
		}
		return convertView;
	}
	
	class RouteViewHolder {
		TextView num;
		TextView plan;
	}
}
