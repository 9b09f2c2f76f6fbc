package com.telvorix.app.ui.mywgo.user;

import android.view.View;

import com.telvorix.app.R;
import com.telvorix.app.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

class AddAddressActivity$4 implements View.OnClickListener {
    final AddAddressActivity outer;

    AddAddressActivity$4(AddAddressActivity activity) {
        outer = activity;
    }

    @Override
    public void onClick(View v) {
        new RxPermissions(outer.activity)
                .request("android.permission.READ_CONTACTS")
                .subscribe(granted -> onPermissionResult(granted));
    }

    final void onPermissionResult(Boolean granted) {
        if (granted) {
            outer.pickContact();
        } else {
            ToastUtil.show(outer.context, R.string.permission_denied_read_contacts);
        }
    }
}
