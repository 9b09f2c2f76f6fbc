/*
 * Handles the camera choice in the avatar dialog: it closes the dialog, asks for storage and
 * camera permissions through RxPermissions, and then calls the fragment's takePhoto or shows a
 * denial toast.
 */
package com.telvorix.app.ui;

import android.Manifest;
import android.view.View;
import android.view.View.OnClickListener;

import com.telvorix.app.R;
import com.telvorix.app.ui.mywgo.user.ProportionalDialog;
import com.telvorix.app.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

class MywgoFragmentCameraListener implements OnClickListener {
    final MywgoFragment fragment;
    final ProportionalDialog dialog;

    MywgoFragmentCameraListener(final MywgoFragment fragment, final ProportionalDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        dialog.dismiss();
        dialog.cancel();
        // RxPermissions emits true only when every requested permission is granted, so a single
        // denial leads to the toast.
        new RxPermissions(fragment.getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermissionResult);
    }

    /**
     * Calls back into the fragment that owns the dialog, which then receives the capture result in
     * onActivityResult.
     */
    final void onCameraPermissionResult(final Boolean granted){
        if (granted) {
            fragment.takePhoto();
        } else {
            ToastUtil.show(fragment.getActivity(), R.string.permission_denied_camera);
        }
    }
}
