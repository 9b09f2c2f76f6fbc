package com.telvorix.app.mvpui.my.takeaddress.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvorix.app.R;
import com.telvorix.app.mvpui.base.BaseFragmentActivity;
import com.telvorix.app.mvpui.my.takeaddress.fragment.AddAddressFragment;
import com.telvorix.app.mvpui.my.takeaddress.presenter.AddAddressPresenterImpl;
import com.telvorix.app.util.FragmentHelper;

/**
 * A new delivery address; the saved one is broadcast as "add_address_success".
 */
public class AddAddressActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AddAddressFragment addAddressFragment =
                (AddAddressFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (addAddressFragment == null) {
            addAddressFragment = AddAddressFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), addAddressFragment, R.id.frameLayout);
        }

        presenter = new AddAddressPresenterImpl(addAddressFragment);
    }
}
