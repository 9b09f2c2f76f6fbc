/*
 * Lists route search results, one row per walking, transit or driving route. Each row shows a
 * 1-based number, a summary built from the route's steps, the duration in whole minutes, and the
 * distance in metres or kilometres. The route type is found with instanceof on each element.
 */
package com.telvorix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.telvorix.app.R;

import java.util.List;

public class RouteResultAdapter extends BaseAdapter {

	private Context context;

	private List routes;

	public RouteResultAdapter(Context context, List routes) {
		this.context = context;
		this.routes = routes;
	}

	/**
	 * Replaces the list and refreshes the view at once, unlike simply assigning the field.
	 */
	public void setRoutes(List routes) {
		this.routes = routes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return routes != null ? routes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return routes != null ? routes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		// Only a new row inflates the layout and stores its text views in a holder; recycled rows
		// reuse that holder.
		if (convertView == null) {
			RouteViewHolder holder = new RouteViewHolder();
			convertView = LayoutInflater.from(context).inflate(
				R.layout.item_route, null);
			holder.numberText = (TextView) convertView
				.findViewById(R.id.tvNum);
			holder.planText = (TextView) convertView
				.findViewById(R.id.tvPlan);
			holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
			holder.distanceText = (TextView) convertView
				.findViewById(R.id.tvDistance);
			convertView.setTag(holder);

		}

		final RouteViewHolder holder = (RouteViewHolder) convertView.getTag();

		// Starts empty for every row, so each summary holds only this route's steps.
		String title = "";

		// The three type checks are separate, and only the matching one fills the row. An element
		// of any other type leaves the recycled row showing its old text.
		if (routes.get(i) instanceof WalkingRouteLine) {

			WalkingRouteLine route = (WalkingRouteLine) routes.get(i);
			// Each step's exit instruction is appended with a trailing period, e.g. two steps "A"
			// and "B" give "A.B.".
			List Steps = route.getAllStep();
			for (int j = 0; j < Steps.size(); j++) {
				WalkingRouteLine.WalkingStep Step = (WalkingRouteLine.WalkingStep) Steps.get(j);
				title = title + Step.getExitInstructions() + ".";

			}

			// Rows are numbered from 1 for display, so position 0 shows "1".
			int num = i + 1;

			holder.numberText.setText("" + num);
			holder.planText.setText(title);

			// Integer division truncates, e.g. a duration of 125 shows 2.
			holder.timeText.setText(route.getDuration() / 60 + "分钟");

			// Under 1000 stays in metres; otherwise it divides as a double, e.g. 2500 shows 2.5 in
			// kilometres.
			if (route.getDistance() < 1000) {
				holder.distanceText.setText("路程" + route.getDistance() + "米");
			} else {
				holder.distanceText.setText("路程" + (double) route.getDistance()
					/ 1000 + "公里");
			}



		}

		if (routes.get(i) instanceof TransitRouteLine) {
			TransitRouteLine route = (TransitRouteLine) routes.get(i);
			List Steps =  route.getAllStep();

			for (int j = 0; j < Steps.size(); j++) {

				// Only steps with vehicle info and a non-empty title are added, each followed by
				// spaces, so the summary lists the lines to ride.
				if (((TransitRouteLine.TransitStep) Steps.get(j)).getVehicleInfo() != null) {

					VehicleInfo part = ((TransitRouteLine.TransitStep) Steps.get(j)).getVehicleInfo();

					if (!part.getTitle().equals(""))
						title = title + part.getTitle()+"       " ;
				}
			}

			int num = i + 1;

			holder.numberText.setText("" + num);
			holder.planText.setText(title);

			holder.timeText.setText(route.getDuration() / 60 + "分钟");

			if (route.getDistance() < 1000) {
				holder.distanceText.setText("路程" + route.getDistance() + "米");
			} else {
				holder.distanceText.setText("路程" + (double) route.getDistance()
					/ 1000 + "公里");
			}
		}

		if (routes.get(i) instanceof DrivingRouteLine) {

			DrivingRouteLine route = (DrivingRouteLine) routes.get(i);
			List Steps =  route.getAllStep();

			// Writes the step list and the growing title to the verbose log with an empty tag.
			Log.v("", "=========title==" + Steps);
			for (int j = 0; j < Steps.size(); j++) {
				DrivingRouteLine.DrivingStep Step = (DrivingRouteLine.DrivingStep) Steps.get(j);

				title = title + Step.getExitInstructions() + ".";
				Log.v("", "=========title==" + title);

			}

			holder.planText.setText(title);

			holder.numberText.setText(i + 1 + "");

			holder.timeText.setText(route.getDuration() / 60 + "分钟");

			if (route.getDistance() < 1000) {
				holder.distanceText.setText("路程" + route.getDistance() + "米");
			} else {
				holder.distanceText.setText("路程" + (double) route.getDistance()
					/ 1000 + "公里");
			}

		}

		return convertView;
	}


	class RouteViewHolder {

		TextView numberText;

		TextView planText;

		TextView timeText;

		TextView distanceText;
	}
}
