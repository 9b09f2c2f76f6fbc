package com.telvorix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A small drop-down list shown under a view (the search box's 商品/商铺 type switch). The click
 * listener gets the position of the item in the order setItems gave them.
 */
public class TypeSelectPopup {

	private final Context context;
	private final ListView listView;
	private final PopupWindow popupWindow;

	public TypeSelectPopup(Context context) {
		this.context = context;
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
	}

	public void setItems(String[] items) {
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** Shows the list just below the anchor, as wide as the anchor. */
	public void showAt(View anchor) {
		popupWindow.setWidth(Math.max(anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		popupWindow.showAsDropDown(anchor);
	}

	public void hide() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
