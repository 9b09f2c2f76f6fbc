/*
 * A view that also receives its presenter; each presenter constructor calls setPresenter on
 * itself.
 */
package com.telvorix.app.mvpui.base;

public interface PresenterView<T> extends BaseView {
    void setPresenter(T presenter);
}
