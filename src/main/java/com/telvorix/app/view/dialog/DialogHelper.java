/*
 * Builds dialogs anchored to the bottom of the screen. createMenuDialog inflates a container and
 * adds one inflated row per DialogItem. Each row's text view gets a DialogItemClickListener tied
 * to that item and the dialog. The content is then sized to screen width, and the dialog is shown
 * only when the context is an Activity that is not finishing. createViewDialog puts a caller's
 * view in a DialogPushUp-styled dialog and always shows it.
 */
package com.telvorix.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.util.ScreenUtil;

import java.util.List;

public class DialogHelper {
    /**
     *
     * @param context The context of Activity
     * @param titles List of dialog items
     * @return The created dialog
     */
    public static Dialog createMenuDialog(Context context, List<DialogItem> titles, int styleResId){

        // The container is inflated with no parent, so the LayoutParams passed to setContentView
        // below set its width.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.custom_dialog_layout, null);

        final Dialog dialog = new Dialog(context, styleResId);

        // Rows appear in list order, and an empty list gives an empty container. Each row layout
        // needs a TextView with id popup_text, or setText fails on null.
        for (final DialogItem title : titles) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
                    title.getLayoutResId(), null);
            TextView tView = (TextView) layout.findViewById(R.id.popup_text);
            tView.setText(title.getTextResId());
            // The listener receives both the item and the dialog, so it decides what a tap does.
            tView.setOnClickListener(new DialogItemClickListener(title, dialog));
            view.addView(layout);
        }

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes().gravity = Gravity.BOTTOM; // 设置Dialog位置
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        dialog.setCancelable(true);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only shown for an Activity that is not finishing
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
            dialog.show();
        }
        // The dialog is returned whether or not it was shown.
        return dialog;
    }
    
    public static Dialog createViewDialog(Context context, View view){
    	
    	Dialog dialog = new Dialog(context, R.style.DialogPushUp);
        dialog.setContentView(view);
        // The width is set on the window attributes here, not through the content's LayoutParams
        // as in createMenuDialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtil.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(true);
        // This dialog is shown without any check on the context.
        dialog.show();
    	
    	return dialog;
    }
}
