package com.telvorix.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvorix.app.R;

/**
 * A yes/no prompt (e.g. "no delivery address yet, add one?", "delete these items?") built from the
 * given layout, which holds tv_dialog_message, btn_dialog_confirm and btn_dialog_cancel. The text
 * pieces are joined into the message, so a caller may pass a count between two phrases.
 */
public class AddressDialog extends Dialog {

	private final View confirmButton;
	private final View cancelButton;

	public AddressDialog(Context context, int layoutId, int theme, String... messageParts) {
		super(context, theme);
		setContentView(layoutId);
		StringBuilder message = new StringBuilder();
		if (messageParts != null) {
			for (String part : messageParts) {
				if (part != null) {
					message.append(part);
				}
			}
		}
		TextView messageView = (TextView) findViewById(R.id.tv_dialog_message);
		if (messageView != null && message.length() > 0) {
			messageView.setText(message);
		}
		confirmButton = findViewById(R.id.btn_dialog_confirm);
		cancelButton = findViewById(R.id.btn_dialog_cancel);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		if (confirmButton != null) {
			confirmButton.setOnClickListener(listener);
		}
	}

	public void setCancelListener(View.OnClickListener listener) {
		if (cancelButton != null) {
			cancelButton.setOnClickListener(listener);
		}
	}
}
