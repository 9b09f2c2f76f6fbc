/*
 * Gives fragments the shared BaseView behaviour: finishing the host activity, optionally with an
 * OK result, one loading dialog at a time, and toasts, each acting on the activity returned by
 * getActivity().
 */
package com.telvorix.app.mvpui.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telvorix.app.util.ToastUtil;
import com.telvorix.app.view.dialog.LoadingDialog;

/**
 * This helper class is to save redundant code for each fragment typically.
 */
public class BaseFragment extends Fragment implements BaseView {

    private LoadingDialog loadingDialog;

    @Override
    public void finish2() {
        getActivity().finish();
    }

    @Override
    public void finishWithResult(Intent intent) {
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Any dialog already showing is dismissed before a new one is made, so two calls to
            // showLoading(true) leave one dialog on screen and the field always holds the latest.
            LoadingDialog.dismiss(loadingDialog);
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        } else {
            LoadingDialog.dismiss(loadingDialog);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(getActivity(), message);
    }
}
