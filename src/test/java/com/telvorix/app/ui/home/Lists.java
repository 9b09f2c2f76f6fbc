package com.telvorix.app.ui.home;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Shadows;

/** Reading and tapping the rows of the screens' lists (most are added in code, without ids). */
public final class Lists {

	private Lists() {
	}

	/** The first shown list under the view. */
	public static ListView in(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = in(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** The page the pager shows now (its pages are laid out side by side, a pager's width apart). */
	public static View page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("page " + pager.getCurrentItem() + " not laid out");
	}

	/** The text of every row of the list (scrolled or not), the headers and footers left out, one a line. */
	public static String rows(ListView list) {
		StringBuilder text = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			collect(adapter.getView(i, null, list), text);
		}
		return text.toString();
	}

	private static void collect(View v, StringBuilder text) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			text.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), text);
		}
	}

	/** Taps a shown view as a finger does: the nearest view around it that takes clicks, or its list row. */
	public static void tap(View view) {
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("nothing takes a tap on " + view);
	}

	/** Taps the row showing the text, as a finger on the list does. */
	public static void tapRow(ListView list, String text) {
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			collect(list.getAdapter().getView(i, null, list), row);
			if (("\n" + row).contains("\n" + text + "\n")) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				return;
			}
			seen.append(row);
		}
		throw new AssertionError("no row " + text + " in\n" + seen);
	}

	/** A finger on a letter of an A–Z index's column (of 27: # and A to Z). */
	public static void touch(View letters, String letter) {
		finger(letters, MotionEvent.ACTION_DOWN, letter, 0.5f);
		finger(letters, MotionEvent.ACTION_UP, letter, 0.5f);
	}

	/** A finger on a letter's row of the A–Z index's column (of 27), `down` of the way down the row. */
	public static void finger(View letters, int action, String letter, float down) {
		float y = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + down) * (letters.getHeight() / 27);
		letters.dispatchTouchEvent(event(action, y));
	}

	/** A finger pulls the list down and lets go (pull to refresh), a frame drawn between its moves. */
	public static void pull(ListView list) {
		list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200));
		for (int y = 250; y <= 650; y += 50) {
			list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, y));
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
		list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 650));
	}

	private static MotionEvent event(int action, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 5, y, 0);
	}
}
