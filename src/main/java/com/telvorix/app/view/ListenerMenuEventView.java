/*
 * RelativeLayout meant to sit in a WindowManager. On a back key event it removes itself from the
 * manager given to setParentView, if one is set, and then dispatches the event as usual.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class ListenerMenuEventView extends RelativeLayout {

	private WindowManager windowManager;

	public ListenerMenuEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenerMenuEventView(Context context) {
		super(context);
	}

	public ListenerMenuEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (windowManager != null)
				windowManager.removeView(this);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Returns the stored WindowManager, not a view.
	 */
	public WindowManager getParentView() {
		return windowManager;
	}

	public void setParentView(WindowManager windowManager) {
		this.windowManager = windowManager;
	}

}
