/*
 * Hosts the sign-up screen by reusing or adding UserRegisterFragment in the shared container and
 * pairing it with a new RegisterPresenterImpl held in the base presenter field.
 */
package com.telvorix.app.mvpui.my.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvorix.app.R;
import com.telvorix.app.mvpui.base.BaseFragmentActivity;
import com.telvorix.app.mvpui.my.account.fragment.UserRegisterFragment;
import com.telvorix.app.mvpui.my.account.presenter.RegisterPresenterImpl;
import com.telvorix.app.util.FragmentHelper;

public class UserRegisterActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserRegisterFragment userRegisterFragment =
                (UserRegisterFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (userRegisterFragment == null) {
            userRegisterFragment = UserRegisterFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), userRegisterFragment, R.id.frameLayout);
        }

        // Kept in the base field so onDestroy cancels the register and code requests, which
        // UserRegisterRepository tags with this same presenter.
        presenter = new RegisterPresenterImpl(userRegisterFragment);
    }
}
