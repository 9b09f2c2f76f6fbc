/*
 * Adapts an RxJava Action1 callback to MainActivityListener, casting each emitted value to Boolean
 * and passing it to onPermissionResult; a non-Boolean value fails the cast.
 */
package com.telvorix.app.ui;

import rx.functions.Action1;

final class MainResultAction
        implements Action1 {
    private final MainActivityListener owner;

    private MainResultAction(MainActivityListener paramMainActivityListener) {
        this.owner = paramMainActivityListener;
    }

    @Override
    public void call(Object paramObject) {
        this.owner.onPermissionResult((Boolean) paramObject);
    }

    public static Action1 of(MainActivityListener paramMainActivityListener) {
        return new MainResultAction(paramMainActivityListener);
    }
}
