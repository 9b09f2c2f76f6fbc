/*
 * Binds a ProportionalDialog into an RxJava Action1, so that a later Boolean emission reaches
 * LoadingUserListener.onPermissionResult together with the dialog captured when of built the
 * action.
 */
package com.telvorix.app.ui;

import rx.functions.Action1;

import com.telvorix.app.ui.mywgo.user.ProportionalDialog;

final class LoadingUserResultAction
        implements Action1 {
    private final ProportionalDialog onlyLoginPop;
    private final LoadingUserListener owner;

    private LoadingUserResultAction(LoadingUserListener paramLoadingUserListener, ProportionalDialog paramProportionalDialog) {
        this.owner = paramLoadingUserListener;
        this.onlyLoginPop = paramProportionalDialog;
    }

    @Override
    public void call(Object paramObject) {
        // The cast means the stream must emit Booleans; any other value type throws
        // ClassCastException here.
        this.owner.onPermissionResult(this.onlyLoginPop, (Boolean) paramObject);
    }

    public static Action1 of(LoadingUserListener paramLoadingUserListener, ProportionalDialog paramProportionalDialog) {
        return new LoadingUserResultAction(paramLoadingUserListener, paramProportionalDialog);
    }
}
