/*
 * Lifecycle pair every presenter implements; the ones shown finish the view in onClose.
 */
package com.telvorix.app.mvpui.base;

public interface BasePresenter {

    void onStart();

    void onClose();
}
