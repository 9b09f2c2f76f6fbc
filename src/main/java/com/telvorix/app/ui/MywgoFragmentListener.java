/*
 * Handles the album choice in the avatar dialog: it closes the dialog, asks for read and write
 * storage permissions, and then calls the fragment's pickPhotoFromGallery or shows a denial toast.
 */
package com.telvorix.app.ui;

import android.Manifest;
import android.view.View;
import android.view.View.OnClickListener;

import com.telvorix.app.R;
import com.telvorix.app.ui.mywgo.user.ProportionalDialog;
import com.telvorix.app.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

class MywgoFragmentListener implements OnClickListener {
    final MywgoFragment fragment;
    final ProportionalDialog dialog;

    MywgoFragmentListener(final MywgoFragment fragment, final ProportionalDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        dialog.cancel();
        // Unlike the camera listener, this asks for no camera permission; RxPermissions emits true
        // only if both storage permissions are granted.
        new RxPermissions(fragment.getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::onPhotoPermissionResult);
    }
    /**
     * On success the gallery opens, and the picked image comes back to the fragment's
     * onActivityResult with REQUEST_PICK.
     */
    final void onPhotoPermissionResult(final Boolean granted){
        if (granted) {
            fragment.pickPhotoFromGallery();
        } else {
            ToastUtil.show(fragment.getActivity(), R.string.permission_denied_photo);
        }
    }
}
