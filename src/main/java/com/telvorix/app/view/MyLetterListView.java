/*
 * Draws the 27 labels in equal vertical slots and turns a touch's y position into a slot index.
 * dispatchTouchEvent keeps choose and showBackground, and onDraw reads them to colour the chosen
 * label and shade the bar. The listener is called on down or move only when the index under the
 * finger differs from the last one, and up or cancel clear both fields.
 */
package com.telvorix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z letter bar beside the city list: "#" then A to Z drawn top to bottom in equal slots.
 * Touching or sliding over it reports each new letter under the finger to the listener.
 */
public class MyLetterListView extends View {

	public interface LetterTouchListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private LetterTouchListener listener;
	private final Paint paint = new Paint();
	/** Index of the letter last reported, -1 when no finger is down. */
	private int choose = -1;
	private boolean showBackground;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBackground) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Each label gets an equal share of the height, e.g. 540 px / 27 = 20 px per slot.
		float slot = (float) height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#ff8900") : Color.parseColor("#666666"));
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// y is the text baseline at the bottom of slot i, so label 0 is drawn with baseline 20
			// when slots are 20 px.
			float y = slot * i + slot;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Maps y to a slot by its fraction of the height, e.g. y 250 of 540 gives 250 / 540 * 27 =
		// 12.5, truncated to 12, which is "L"; a view with no height yet gives 0.
		int index = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
		// A finger dragged above or below the bar gives an index out of range, so it is clamped to
		// "#" or "Z".
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				showBackground = true;
				// Reporting only a new index keeps the listener from being called on every move
				// inside one slot.
				if (index != choose) {
					choose = index;
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				showBackground = false;
				// Resetting to -1 makes the next touch report its letter even when it is the same
				// as the last one.
				choose = -1;
				invalidate();
				break;
		}
		// Returning true for every event keeps the whole gesture, including moves past the bar's
		// edges, coming to this view.
		return true;
	}
}
