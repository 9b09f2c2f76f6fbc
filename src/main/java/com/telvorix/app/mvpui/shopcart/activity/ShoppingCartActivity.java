/*
 * Hosts the shopping cart screen by placing a ShoppingCartFragment in the frameLayout container
 * and binding a ShoppingCartPresenter to it, with the fragment acting as the presenter's view.
 */
package com.telvorix.app.mvpui.shopcart.activity;

import android.os.Bundle;

import com.telvorix.app.R;
import com.telvorix.app.mvpui.base.BaseFragmentActivity;
import com.telvorix.app.mvpui.shopcart.fragment.ShoppingCartFragment;
import com.telvorix.app.mvpui.shopcart.presenter.ShoppingCartPresenter;
import com.telvorix.app.util.FragmentHelper;

public class ShoppingCartActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup comes first so that a fragment the manager already restored is reused, and a
        // recreated activity does not add a second copy.
        ShoppingCartFragment fragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (fragment == null) {
            fragment = ShoppingCartFragment.newInstance(getIntent().getStringExtra("SMID"));
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment,
                    R.id.frameLayout);
        }
        presenter = new ShoppingCartPresenter(fragment);
    }


}
