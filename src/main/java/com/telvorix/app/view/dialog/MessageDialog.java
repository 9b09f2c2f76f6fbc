package com.telvorix.app.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * A message with a positive and a negative button, on the same layouts as AddressDialog
 * (tv_dialog_message, btn_dialog_confirm = positive, btn_dialog_cancel = negative).
 */
public class MessageDialog extends AddressDialog {

	public MessageDialog(Context context, int layoutId, int theme, String message) {
		super(context, layoutId, theme, message);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		setConfirmListener(listener);
	}

	public void setNegativeListener(View.OnClickListener listener) {
		setCancelListener(listener);
	}
}
