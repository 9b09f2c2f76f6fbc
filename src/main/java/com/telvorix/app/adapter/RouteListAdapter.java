package com.telvorix.app.adapter;

import android.content.Context;

import java.util.List;

/** The route choices of one travel mode (RouteActivity2): RouteStepAdapter2's rows, filled through setPaths. */
public class RouteListAdapter extends RouteStepAdapter2 {

	public RouteListAdapter(Context context, List paths) {
		super(context, paths);
	}

	public void setPaths(List paths) {
		setRoutes(paths);
	}
}
