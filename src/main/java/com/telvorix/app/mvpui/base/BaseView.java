/*
 * Actions any presenter can ask of its view: loading, toast, closing.
 */
package com.telvorix.app.mvpui.base;

import android.content.Intent;

public interface BaseView {

    void showLoading(boolean show);

    void showToast(String msg);

    void finish2();

    void finishWithResult(Intent data);
}
