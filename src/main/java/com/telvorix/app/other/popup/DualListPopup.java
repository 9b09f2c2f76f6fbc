package com.telvorix.app.other.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.util.ScreenUtil;
import com.telvorix.app.view.ListenerMenuEventView;

import java.util.List;

/**
 * Drop-down pick lists and the bottom picker panel.
 * <ul>
 * <li>The list forms show one to three lists side by side in a popup under an anchor view; a tap
 * on a row dismisses the popup and reports the row to that list's listener.</li>
 * <li>The panel form lays a given view (e.g. the province/city/district wheels) over the bottom of
 * the screen, with the cancel and confirm buttons it holds ({@code R.id.btn_wheel_cancel},
 * {@code R.id.btn_wheel_confirm}); either button closes it and runs its listener, and BACK closes
 * it when the view is a {@link ListenerMenuEventView}.</li>
 * </ul>
 */
public class DualListPopup {

	/** Click on the cancel or confirm button of the panel. */
	public interface OnPopupClickListener {
		void onClick();
	}

	private DualListPopup() {
	}

	/** One list of strings under the anchor. */
	public static PopupWindow show(Activity activity, View anchor, List<String> items,
			AdapterView.OnItemClickListener listener) {
		return show(activity, anchor, new ListAdapter[]{new StringAdapter(activity, items)},
				new AdapterView.OnItemClickListener[]{listener});
	}

	/** One list under the anchor. */
	public static PopupWindow show(Activity activity, View anchor, ListAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		return show(activity, anchor, new ListAdapter[]{adapter},
				new AdapterView.OnItemClickListener[]{listener});
	}

	/** Two lists side by side under the anchor. */
	public static PopupWindow show(Activity activity, View anchor,
			ListAdapter adapter1, AdapterView.OnItemClickListener listener1,
			ListAdapter adapter2, AdapterView.OnItemClickListener listener2) {
		return show(activity, anchor, new ListAdapter[]{adapter1, adapter2},
				new AdapterView.OnItemClickListener[]{listener1, listener2});
	}

	/** Three lists side by side under the anchor. */
	public static PopupWindow show(Activity activity, View anchor,
			ListAdapter adapter1, AdapterView.OnItemClickListener listener1,
			ListAdapter adapter2, AdapterView.OnItemClickListener listener2,
			ListAdapter adapter3, AdapterView.OnItemClickListener listener3) {
		return show(activity, anchor, new ListAdapter[]{adapter1, adapter2, adapter3},
				new AdapterView.OnItemClickListener[]{listener1, listener2, listener3});
	}

	private static PopupWindow show(Activity activity, View anchor, ListAdapter[] adapters,
			final AdapterView.OnItemClickListener[] listeners) {
		int screenWidth = ScreenUtil.getScreenWidth(activity);
		int columnWidth = Math.max(anchor.getWidth(), screenWidth / 3);
		if (columnWidth * adapters.length > screenWidth) {
			columnWidth = screenWidth / adapters.length;
		}

		LinearLayout columns = new LinearLayout(activity);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		columns.setBackgroundColor(0xEE333333);
		final PopupWindow popup = new PopupWindow(columns, columnWidth * adapters.length,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		for (int i = 0; i < adapters.length; i++) {
			ListView list = new ListView(activity);
			list.setAdapter(adapters[i]);
			list.setDivider(new ColorDrawable(0x33FFFFFF));
			list.setDividerHeight(1);
			final AdapterView.OnItemClickListener listener = listeners[i];
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					popup.dismiss();
					if (listener != null) {
						listener.onItemClick(parent, view, position, id);
					}
				}
			});
			columns.addView(list, new LinearLayout.LayoutParams(columnWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		if (!activity.isFinishing()) {
			popup.showAsDropDown(anchor);
		}
		return popup;
	}

	/**
	 * Lays content over the bottom of the activity's window. Does nothing while content is
	 * already shown.
	 */
	public static void show(Activity activity, final View content,
			final OnPopupClickListener cancelListener, final OnPopupClickListener confirmListener) {
		ViewParent parent = content.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(content);
		} else if (parent != null) {
			return; // already on screen
		}
		final WindowManager windowManager = activity.getWindowManager();
		if (content instanceof ListenerMenuEventView) {
			((ListenerMenuEventView) content).setParentView(windowManager);
		}
		bindButton(content, R.id.btn_wheel_cancel, windowManager, cancelListener);
		bindButton(content, R.id.btn_wheel_confirm, windowManager, confirmListener);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM;
		params.dimAmount = 0.4f;
		params.windowAnimations = R.style.DialogPushUpAnim;
		if (!activity.isFinishing()) {
			windowManager.addView(content, params);
		}
	}

	private static void bindButton(final View content, int id, final WindowManager windowManager,
			final OnPopupClickListener listener) {
		View button = content.findViewById(id);
		if (button == null) {
			return;
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (content.getParent() != null) {
					windowManager.removeView(content);
				}
				if (listener != null) {
					listener.onClick();
				}
			}
		});
	}

	/** Rows of plain white text, as the other pick lists show. */
	private static class StringAdapter extends ArrayAdapter<String> {

		StringAdapter(Context context, List<String> items) {
			super(context, android.R.layout.simple_list_item_1, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(Color.WHITE);
			}
			return view;
		}
	}
}
