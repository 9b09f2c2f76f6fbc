/*
 * Turns a tap on the PhotoView of DisplaySingleImageActivity into closing that activity:
 * forActivity wraps the activity, and each onViewTap passes the tapped view and tap coordinates to
 * its finishWithFade.
 */
package com.telvorix.app.util;

import android.view.View;

import com.telvorix.app.view.photoview.PhotoViewAttacher;

final class ActivityTapListener implements PhotoViewAttacher.OnViewTapListener {

    private final DisplaySingleImageActivity activity;

    private ActivityTapListener(DisplaySingleImageActivity activity) {
        this.activity = activity;
    }

    public static PhotoViewAttacher.OnViewTapListener forActivity(DisplaySingleImageActivity activity) {
        return new ActivityTapListener(activity);
    }

    @Override
    public void onViewTap(View view, float v, float v1) {
        activity.finishWithFade(view, v, v1);
    }
}
