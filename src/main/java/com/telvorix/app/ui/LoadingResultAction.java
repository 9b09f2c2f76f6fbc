/*
 * Adapts an RxJava Action1 callback to LoadingActivity: each emitted value is cast to Boolean and
 * handed to onPermissionResult, so a non-Boolean value fails the cast.
 */
package com.telvorix.app.ui;

import rx.functions.Action1;

final class LoadingResultAction
        implements Action1 {
    private final LoadingActivity activity;

    private LoadingResultAction(LoadingActivity paramLoadingActivity) {
        this.activity = paramLoadingActivity;
    }

    @Override
    public void call(Object paramObject) {
        this.activity.onPermissionResult((Boolean) paramObject);
    }

    public static Action1 of(LoadingActivity paramLoadingActivity) {
        return new LoadingResultAction(paramLoadingActivity);
    }
}
