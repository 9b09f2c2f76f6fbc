package com.telvorix.app.ui.home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finding the views of the shop and product screens that have no id of their own. */
final class Screens {

	private Screens() {
	}

	/** Every view of the type under root, in layout order. */
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		collect(root, type, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	/** The list inside a container (the pull-to-refresh lists the screens add in code). */
	static ListView list(View container) {
		return all(container, ListView.class).get(0);
	}

	/** Taps the first item of the list below its headers. */
	static void tapFirstItem(ListView list) {
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
	}

	/** Taps the row of a menu dialog (DialogHelper) that reads text. */
	static void tapRow(Dialog dialog, String text) {
		for (TextView row : all(dialog.getWindow().getDecorView(), TextView.class)) {
			if (row.getText().toString().equals(text)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
