package com.telvorix.app.mvpui.my.takeaddress.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telvorix.app.R;
import com.telvorix.app.data.Address3;
import com.telvorix.app.mvpui.base.BaseFragmentActivity;
import com.telvorix.app.mvpui.my.takeaddress.fragment.EditAddressFragment;
import com.telvorix.app.mvpui.my.takeaddress.presenter.UpdateAddressPresenterImpl;
import com.telvorix.app.util.FragmentHelper;

/**
 * Edits the delivery address passed as the serializable extra "address"; the changed one is
 * broadcast as "update_address_success".
 */
public class EditAddressActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditAddressFragment editAddressFragment =
                (EditAddressFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (editAddressFragment == null) {
            Address3 address = (Address3) getIntent().getSerializableExtra("address");
            editAddressFragment = EditAddressFragment.newInstance(address);
            FragmentHelper.addFragment(getSupportFragmentManager(), editAddressFragment, R.id.frameLayout);
        }

        presenter = new UpdateAddressPresenterImpl(editAddressFragment);
    }
}
