/*
 * Shows toast messages in two ways. The static methods show a short system Toast from text or from
 * a string resource id. The private constructor prepares a custom overlay instead: a TextView
 * added straight to the WindowManager with toast-style layout parameters. show2 adds that view and
 * a Timer removes it after a fixed delay. The showing flag keeps one instance from adding its view
 * twice.
 */
package com.telvorix.app.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {

    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;

    private Timer timer;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Sets how long show2 keeps the view up: 3500 ms when true, 2000 ms otherwise.
     */
    private boolean longDuration;

    private boolean showing;

    private View view;

    private ToastUtil(Context context, String message, boolean longDuration) {
        this.longDuration = longDuration;
        this.showing = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        view = toast.getView();

        // This red TextView replaces the Toast's view taken above and is the view that show2 adds
        // to the window.
        TextView textView = new TextView(context);
        textView.setText("aaaaaaaaaa");
        textView.setBackgroundResource(R.color.redColor);
        view = textView;

        timer = new Timer();
        initLayoutParams(context);
    }

    private void initLayoutParams(Context context) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.toast_anim_view;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Not touchable and not focusable let touches and key events pass to the windows below;
        // the screen stays on while the overlay is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // An offset of 30% of ScreenUtil.getScreenHeight, e.g. 576 for a value of 1920, applied
        // with center-vertical gravity.
        layoutParams.y = (int) (0.3*ScreenUtil.getScreenHeight(context));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    public static void showToastById(Context context, int resid) {
        Toast.makeText(context, context.getResources().getString(resid), Toast.LENGTH_SHORT).show();
    }

    // The rest of the app calls these names; they show the same short toast.
    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Context context, int resid) {
        showToastById(context, resid);
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showRes(Context context, int resid) {
        showToastById(context, resid);
    }

    public static void showMessageRes(Context context, int resid) {
        showToastById(context, resid);
    }


    public void show2() {
        if (!showing) {
            showing = true;
            windowManager.addView(view, layoutParams);
            // The task runs on the Timer's own thread after the delay; it removes the view and
            // clears showing so show2 can add the view again.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    windowManager.removeView(view);
                    showing = false;
                }
            }, longDuration ? 3500 : 2000);
        }
    }

}
