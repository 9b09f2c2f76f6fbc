package com.telvorix.app.mvpui.my.takeaddress.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvorix.app.R;
import com.telvorix.app.mvpui.base.BaseFragmentActivity;
import com.telvorix.app.mvpui.my.takeaddress.fragment.TakeAddressFragment;
import com.telvorix.app.mvpui.my.takeaddress.presenter.AddressListPresenterImpl;
import com.telvorix.app.util.FragmentHelper;

/**
 * The delivery address list. Started with the int extra "requestCode" = 120 (for a result), a tap
 * on an address returns it as the serializable extra "address".
 */
public class TakeAddressActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment restored after recreation is reused rather than added again.
        TakeAddressFragment takeAddressFragment =
                (TakeAddressFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (takeAddressFragment == null) {
            takeAddressFragment = TakeAddressFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), takeAddressFragment, R.id.frameLayout);
        }

        // The presenter binds itself to the fragment through setPresenter.
        presenter = new AddressListPresenterImpl(takeAddressFragment);
    }
}
