/*
 * A dialog that fills its content from a layout resource, uses a given theme, sets whether it can
 * be cancelled, and sizes its window to 90% of the screen width. The host passes the layout, theme
 * and cancel flag. The dialog finds the screen width through the window manager of the Activity it
 * is given.
 */
package com.telvorix.app.ui.mywgo.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

public class ProportionalDialog extends Dialog
{
    private static int DEFAULT_HEIGHT = 150;
    private static int DEFAULT_WIDTH = 200;

    public ProportionalDialog(Context context) {
        super(context);
    }

    /**
     * Forwards to the full constructor with the default size values and passes on the layout,
     * theme and cancel flag.
     */
    public ProportionalDialog(Context context, int id, int style, boolean isMatch) {
        this(context, DEFAULT_WIDTH, DEFAULT_HEIGHT, id, style, isMatch);
    }

    // The dialog always takes 90% of the screen width; width and height are not applied
    public ProportionalDialog(Context context, int width, int height, int layoutResId, int themeResId, boolean isMatch) {
        // The context must be an Activity, because the screen metrics are read through a cast to
        // Activity. Any other Context fails with a ClassCastException.
        super(context, themeResId);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int screenWidth = localDisplayMetrics.widthPixels;
        setContentView(layoutResId);
        // isMatch decides whether the back key or an outside touch can close the dialog.
        setCancelable(isMatch);
        Window win = getWindow();
        WindowManager.LayoutParams localLayoutParams = win.getAttributes();
        // For example, a 1080 px wide screen gives a window width of 972 px.
        localLayoutParams.width = ((int)(screenWidth * 0.9D));
        localLayoutParams.gravity = 17;
        win.setAttributes(localLayoutParams);
    }
    /**
     * Reads the density from the resources of the context passed in, not from this dialog's own
     * context.
     */
    public float getScreenDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;

    }


}
