/*
 * Hosts the login screen by reusing or adding UserLoginFragment in the shared container and
 * pairing it with a new LoginPresenterImpl kept in the base presenter field.
 */
package com.telvorix.app.mvpui.my.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvorix.app.R;
import com.telvorix.app.mvpui.base.BaseFragmentActivity;
import com.telvorix.app.mvpui.my.account.fragment.UserLoginFragment;
import com.telvorix.app.mvpui.my.account.presenter.LoginPresenterImpl;
import com.telvorix.app.util.FragmentHelper;

public class UserLoginActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserLoginFragment userLoginFragment =
                (UserLoginFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (userLoginFragment == null) {
            userLoginFragment = UserLoginFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), userLoginFragment, R.id.frameLayout);
        }

        // A fresh presenter is made on every create, including after recreation, and it calls
        // setPresenter on the fragment, so a restored fragment talks to the new instance.
        presenter = new LoginPresenterImpl(userLoginFragment);
    }
}
