package com.telvorix.app.view.swipe;

/** Told each time a SwipeLayout has finished opening or closing. */
public interface SwipeCallback {

	void onCallback(SwipeLayout layout);
}
