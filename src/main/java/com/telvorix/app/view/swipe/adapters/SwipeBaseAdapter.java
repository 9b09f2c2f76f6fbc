package com.telvorix.app.view.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows hold a SwipeLayout (its id: getSwipeViewId). A row is made once by
 * createView and filled by bindView each time it is shown; a recycled row comes back closed.
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

	public abstract int getSwipeViewId(int position);

	public abstract View createView(int position, ViewGroup parent);

	public abstract void bindView(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createView(position, parent);
		} else {
			View swipe = view.findViewById(getSwipeViewId(position));
			if (swipe instanceof com.telvorix.app.view.swipe.SwipeLayout) {
				((com.telvorix.app.view.swipe.SwipeLayout) swipe).close(false);
			}
		}
		bindView(position, view);
		return view;
	}
}
