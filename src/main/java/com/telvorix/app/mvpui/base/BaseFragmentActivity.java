/*
 * Base activity for the account screens: builds a title-less window with the shared container
 * layout, and on destroy cancels every queued Volley request tagged with the subclass's presenter.
 */
package com.telvorix.app.mvpui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;

public class BaseFragmentActivity extends FragmentActivity {

    protected BasePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView. Subclasses then find or
        // add their fragment in R.id.frameLayout after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mvp_general);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repositories tag their requests with the presenter, so this stops their listeners from
        // firing against a closed screen.
        if (presenter != null) {
            MyApplication.requestQueue.cancelAll(presenter);
        }
    }
}
