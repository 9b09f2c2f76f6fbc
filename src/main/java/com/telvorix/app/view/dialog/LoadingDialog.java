package com.telvorix.app.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.telvorix.app.R;

/**
 * A small modal "loading" box (spinner and text) shown while a request runs.
 * The static helpers close a dialog that may be null, already closed or attached to a window
 * that is gone.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, true);
	}

	/**
	 * @param cancelable whether the back key closes the dialog
	 */
	public LoadingDialog(Context context, boolean cancelable) {
		super(context, R.style.LoadingDialogStyle);
		setContentView(R.layout.dialog_loading);
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}

	/** Dismisses the dialog if it is showing; a null dialog is ignored. */
	public static void dismiss(Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			// the window it was attached to is already gone
		}
	}

	public static void dismissDialog(Dialog dialog) {
		dismiss(dialog);
	}

	public static void dismissSafely(Dialog dialog) {
		dismiss(dialog);
	}

	public static void safeDismiss(Dialog dialog) {
		dismiss(dialog);
	}

	public static void dismissIfShowing(Dialog dialog) {
		dismiss(dialog);
	}

	public static void dismissLoading(Dialog dialog) {
		dismiss(dialog);
	}

	public static void close(Dialog dialog) {
		dismiss(dialog);
	}

	public static void closeDialog(Dialog dialog) {
		dismiss(dialog);
	}
}
