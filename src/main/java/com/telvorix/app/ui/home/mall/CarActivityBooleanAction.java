/*
 * Adapts CarActivity to an RxJava Action1: each call casts the emitted value to Boolean and passes
 * it to handlePermissionResult, so a non-Boolean value throws ClassCastException.
 */
package com.telvorix.app.ui.home.mall;

import rx.functions.Action1;

final class CarActivityBooleanAction implements Action1 {
  private final CarActivity activity;

  private CarActivityBooleanAction(CarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object result) {
    activity.handlePermissionResult((Boolean) result);
  }

  public static Action1 create(CarActivity activity) {
    return new CarActivityBooleanAction(activity);
  }
}
