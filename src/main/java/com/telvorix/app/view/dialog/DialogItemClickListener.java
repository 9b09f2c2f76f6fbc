package com.telvorix.app.view.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Click on one row of a menu dialog built by {@link DialogHelper#createMenuDialog}: closes the
 * dialog, then runs the item's action.
 */
public class DialogItemClickListener implements View.OnClickListener {

	private final DialogItem item;
	private final Dialog dialog;

	public DialogItemClickListener(DialogItem item, Dialog dialog) {
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		LoadingDialog.dismiss(dialog);
		item.onClick();
	}
}
