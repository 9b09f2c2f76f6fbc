/*
 * Adapts a MywgoFragmentCameraListener to an RxJava Action1: each emitted value is cast to Boolean
 * and passed to onCameraPermissionResult.
 */
package com.telvorix.app.ui;

import rx.functions.Action1;

final class BooleanCallbackAdapter implements Action1 {
    private final MywgoFragmentCameraListener fragment;

    private BooleanCallbackAdapter(MywgoFragmentCameraListener callback) {
        this.fragment = callback;
    }

    private static Action1 create(MywgoFragmentCameraListener callback) {
        return new BooleanCallbackAdapter(callback);
    }

    @Override
    public void call(Object object) {
        // An emitted value that is not a Boolean makes this cast throw ClassCastException.
        this.fragment.onCameraPermissionResult((Boolean)object);
    }

    public static Action1 of(MywgoFragmentCameraListener mywgoFragment$7) {
        return new BooleanCallbackAdapter(mywgoFragment$7);
    }
}
