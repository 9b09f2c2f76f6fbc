package com.telvorix.app.view.wheel;

/**
 * Told when the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel    the wheel whose current item changed
	 * @param oldValue the index of the previous current item
	 * @param newValue the index of the new current item
	 */
	void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
