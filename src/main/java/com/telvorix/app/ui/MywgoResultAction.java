/*
 * Adapts an RxJava Action1 callback to MywgoFragmentListener, casting each emitted value to
 * Boolean for onPhotoPermissionResult; other value types fail the cast.
 */
package com.telvorix.app.ui;

import rx.functions.Action1;

final class MywgoResultAction
        implements Action1 {
    private final MywgoFragmentListener owner;

    private MywgoResultAction(MywgoFragmentListener newOwner)
    {
        this.owner = newOwner;
    }

    @Override
    public void call(Object permission) {
        this.owner.onPhotoPermissionResult((Boolean) permission);
    }

    public static Action1 of(MywgoFragmentListener newOwner) {
        return new MywgoResultAction(newOwner);
    }
}
