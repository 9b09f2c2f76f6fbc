/*
 * Lists route plans from the AMap route search, one row per path, handling WalkPath, BusPath and
 * DrivePath. Each branch of getView builds a plan text from the path's steps. It then shows a row
 * number counted from 1, the duration in whole minutes and the distance in metres below 1000 or
 * kilometres above. A row whose element is none of these three types keeps whatever its recycled
 * view showed.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.telvorix.app.R;

import java.util.List;

/**
 * 路线列表适配器
 * 
 */
@SuppressWarnings("unused")
public class RouteStepAdapter2 extends BaseAdapter {

	class RouteViewHolder {
		TextView number;
		TextView plan;
		TextView time;
		TextView distance;
	}

	private Context context;
	private List routes;

	public RouteStepAdapter2(Context context, List routes) {
		super();
		this.context = context;
		this.routes = routes;
	}

	/**
	 * Unlike passing the list to the constructor, this also calls notifyDataSetChanged so the list
	 * redraws at once.
	 */
	public void setRoutes(List routes) {
		this.routes=routes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (routes != null)
			return routes.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (routes != null)
			return routes.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new RouteViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_route, null);

			viewHolder.number = (TextView) convertView
					.findViewById(R.id.tvNum);
			viewHolder.plan = (TextView) convertView.findViewById(R.id.tvPlan);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.distance = (TextView) convertView
					.findViewById(R.id.tvDistance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RouteViewHolder) convertView.getTag();
		}
		// Walking plans join every step's instruction, each followed by a period.
		if (routes.get(position) instanceof WalkPath) {
			WalkPath walkPath = (WalkPath) routes.get(position);
			List<WalkStep> walkPaths = walkPath.getSteps();
			String str = "";
			for (int i = 0; i < walkPaths.size(); i++) {
				str += walkPaths.get(i).getInstruction() + ".";
			}
			viewHolder.number.setText((position + 1) + "");
			viewHolder.plan.setText(str);
			// Duration is divided by 60 with truncation, so 150 becomes 2 minutes.
			viewHolder.time.setText(walkPath.getDuration() / (60) + "分钟");
			// Below 1000 the value is shown in metres; otherwise it is divided by 1000.0, so 2350
			// shows as 2.35 kilometres.
			if (walkPath.getDistance() < 1000) {
				viewHolder.distance.setText("路程" + walkPath.getDistance() + "米");
			} else {
				viewHolder.distance.setText("路程" + walkPath.getDistance() / 1000.0
						+ "公里");
			}
		}

		if (routes.get(position) instanceof BusPath) {
			BusPath busPath = (BusPath) routes.get(position);
			String str = "";
			List<BusStep> busSteps = busPath.getSteps();
			// Only steps with a bus line and a non-empty line name add to the text, each followed
			// by a run of spaces; steps without a bus line add nothing.
			for (int i = 0; i < busSteps.size(); i++) {
				if (busSteps.get(i).getBusLine() != null) {
					RouteBusLineItem item = busSteps.get(i).getBusLine();
					if (!item.getBusLineName().equals("")) {
						str += item.getBusLineName() + "       ";
					}
				}
			}
			viewHolder.number.setText((position + 1) + "");
			viewHolder.plan.setText(str);
			viewHolder.time.setText(busPath.getDuration() / (60) + "分钟");
			if (busPath.getDistance() < 1000) {
				viewHolder.distance.setText("路程" + busPath.getDistance() + "米");
			} else {
				viewHolder.distance.setText("路程" + busPath.getDistance() / 1000.0
						+ "公里");
			}
		}

		// Driving plans join step instructions the same way walking ones do; this branch also logs
		// the step list and the growing text.
		if (routes.get(position) instanceof DrivePath) {
			DrivePath drivePath = (DrivePath) routes.get(position);
			List<DriveStep> drivePaths = drivePath.getSteps();
			String str = "";
			Log.v("", "=========title==" + drivePaths);
			for (int i = 0; i < drivePaths.size(); i++) {
				str += drivePaths.get(i).getInstruction() + ".";
				Log.v("", "=========title==" + str);
			}
			viewHolder.plan.setText(str);
			viewHolder.number.setText((position + 1) + "");
			viewHolder.time.setText(drivePath.getDuration() / (60) + "分钟");
			if (drivePath.getDistance() < 1000) {
				viewHolder.distance.setText("路程" + drivePath.getDistance() + "米");
			} else {
				viewHolder.distance.setText("路程" + drivePath.getDistance() / 1000.0
						+ "公里");
			}
		}

		return convertView;
	}
}
