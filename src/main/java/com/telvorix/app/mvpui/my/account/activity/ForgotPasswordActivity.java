/*
 * Hosts the password-reset screen. It reuses or adds ForgotPasswordFragment in the shared
 * container and pairs it with a new ForgotPasswordPresenterImpl, which the base class uses to
 * cancel requests on destroy.
 */
package com.telvorix.app.mvpui.my.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvorix.app.R;
import com.telvorix.app.mvpui.base.BaseFragmentActivity;
import com.telvorix.app.mvpui.my.account.fragment.ForgotPasswordFragment;
import com.telvorix.app.mvpui.my.account.presenter.ForgotPasswordPresenterImpl;
import com.telvorix.app.util.FragmentHelper;

public class ForgotPasswordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ForgotPasswordFragment forgotPasswordFragment =
                (ForgotPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only when none is found, which avoids stacking two copies.
        if (forgotPasswordFragment == null) {
            forgotPasswordFragment = ForgotPasswordFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), forgotPasswordFragment, R.id.frameLayout);
        }

        presenter = new ForgotPasswordPresenterImpl(forgotPasswordFragment);
    }
}
