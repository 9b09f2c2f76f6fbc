/*
 * Moves a Gallery forward on its own. A java.util.Timer fires every 5000 ms on a background
 * thread, and its task only posts message 1 to a Handler, so the selection change runs on the
 * thread that built the view. On each tick the handler steps one item right, jumps from the last
 * item back to item 0, or stops the timer when there is a single item. Only the two-argument
 * constructor starts the cycle; otherwise startAutoScroll must be called. stopAutoScroll discards
 * both timer and task, so a later start builds new ones.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @功能描述： 广告图滚动
 */
public class AdsGallery extends Gallery {

	
	private Timer timer;
	private TimerTask timerTask;
	private final int step = 1;
	private final long intervalMs = 5000;
	private boolean running;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int position = getSelectedItemPosition();
				if (getCount() == 1) {
					stopAutoScroll();
				} else {
					// From the last item it goes back to the first, so the ads cycle.
					if (position >= getCount() - 1) {
						setSelection(0);
					} else {
						// Sending a right key press reuses Gallery's own key handling to step
						// exactly one item.
						onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
				}

				break;

			default:
				break;
			}
		};
	};

	public AdsGallery(Context context) {
		super(context);
	}
	public AdsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		startAutoScroll();

	}
	public AdsGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private boolean isRightward(MotionEvent first, MotionEvent second) {
		return second.getX() > first.getX();
	}
	/**
	 * Each fling moves exactly one item whatever its velocity. A left-to-right swipe (second x
	 * larger) goes to the previous item and any other to the next; returning true marks the fling
	 * as handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean rightward = isRightward(e1, e2);
		if (rightward) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}
	public void startAutoScroll() {
		if (timer == null)
			timer = new Timer();
		if (timerTask == null) {
			timerTask = new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(1);
				}
			};
		}
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, intervalMs, intervalMs);
			setRunning(true);
		}
	}
	public boolean getRunning() {
		return running;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}
	public void stopAutoScroll() {
		Log.v("", "=======AdsGallery.destory()======");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		setRunning(false);
	}
}
