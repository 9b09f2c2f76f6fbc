/*
 * Shows the login form, with phone and password fields, their clear icons, and register and
 * forgot-password links. It passes each tap to a presenter through onClick. The presenter calls
 * back into the view methods to read trimmed credentials, build a map of device details, show
 * toasts, and open other screens or clear fields. Two watchers toggle the clear icons as their
 * fields become empty or non-empty. setPresenter must run before any tap, since onClick uses the
 * presenter unchecked.
 */
package com.telvorix.app.mvpui.my.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvorix.app.MyApplication;
import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.mvpui.base.BaseFragment;
import com.telvorix.app.mvpui.my.account.activity.ForgotPasswordActivity;
import com.telvorix.app.mvpui.my.account.activity.UserRegisterActivity;
import com.telvorix.app.mvpui.my.account.contract.LoginContract;
import com.telvorix.app.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    /**
     * Null until setPresenter runs; onClick dereferences it directly.
     */
    private LoginContract.LoginPresenter presenter;

    private ImageButton backButton;
    private TextView titleView;
    private TextView registerLink;
    private TextView forgotPasswordLink;
    private EditText phoneEdit;
    private EditText passwordEdit;

    private ImageView clearPhoneIcon;
    private ImageView clearPasswordIcon;
    private Button loginButton;

    /**
     * Static constants shared by both watcher instances; the watcher tests only phoneFieldId, so
     * any other value takes the password branch.
     */
    private final static int phoneFieldId = 1;
    private final static int passwordFieldId = 2;

    /**
     * Attaches an empty argument bundle, so getArguments() returns an empty Bundle rather than
     * null.
     */
    public static UserLoginFragment newInstance() {
        Bundle args = new Bundle();
        UserLoginFragment fragment = new UserLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_user_login2,
                container, false);

        backButton = (ImageButton) v.findViewById(R.id.ib_left_title);
        // Made visible so the title bar shows a back button on this screen.
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) v.findViewById(R.id.tv_title_name_title);
        titleView.setText(R.string.login_str);
        registerLink = (TextView) v.findViewById(R.id.tv_register_user_login);
        forgotPasswordLink = (TextView) v
                .findViewById(R.id.tv_forget_pwd_user_login);
        phoneEdit = (EditText) v.findViewById(R.id.et_name_user_login);
        passwordEdit = (EditText) v.findViewById(R.id.et_psw_user_login);
        clearPhoneIcon = (ImageView) v.findViewById(R.id.iv_clear_phone_login);
        clearPasswordIcon = (ImageView) v.findViewById(R.id.iv_clear_pwd_login);
        loginButton = (Button) v.findViewById(R.id.btn_login_user_login);

        // Six views share this fragment as click listener; onClick separates them by id.
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgotPasswordLink.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);

        // Each field gets its own watcher instance, tagged so it knows which icon to show or hide.
        phoneEdit.addTextChangedListener(new UserLoginClearWatcher(phoneFieldId));
        passwordEdit.addTextChangedListener(new UserLoginClearWatcher(passwordFieldId));

        return v;
    }

    /**
     * Non-static inner class, so it reads the fragment's icon fields when a callback runs rather
     * than when it is built.
     */
    private class UserLoginClearWatcher implements TextWatcher {
        private int fieldId;

        public UserLoginClearWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because only the phone id is tested, an id of 2 from passwordFieldId hides
            // clearPasswordIcon once the password field is emptied, and shows it again on the
            // first typed character.
            if (TextUtils.isEmpty(s)) {
                if (fieldId == phoneFieldId) {
                    clearPhoneIcon.setVisibility(View.GONE);
                } else {
                    clearPasswordIcon.setVisibility(View.GONE);
                }
            } else {
                if (fieldId == phoneFieldId) {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; only views registered in onCreateView arrive here, and an
        // unlisted id does nothing.
        switch (v.getId()) {
            //关闭界面
            case R.id.ib_left_title:
                presenter.onClose();
                break;
            case R.id.iv_clear_phone_login:
                presenter.openForgotPassword();
                break;
            case R.id.iv_clear_pwd_login:
                presenter.openRegister();
                break;
            case R.id.tv_forget_pwd_user_login:
                presenter.clearPasswordField();
                break;
            case R.id.tv_register_user_login:
                presenter.clearPhoneField();
                break;
            case R.id.btn_login_user_login:
                presenter.submit();
                break;
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    @Override
    public void clearPhoneInput() {
        Uris.openActivity(getActivity(), UserRegisterActivity.class, null);
    }

    @Override
    public void clearPasswordInput() {
        Uris.openActivity(getActivity(), ForgotPasswordActivity.class, null);
    }

    @Override
    public String getPhone() {
        // Trimmed, so " abc " is returned as "abc" and whitespace-only input as empty.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Passwords are trimmed as well, so edge spaces never reach the presenter.
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public Map<String, String> getParams() {
        // Builds a new map on each call; nothing is cached between logins.
        Map<String, String> params = new HashMap<>();
        String appVersion = MyApplication.getInstance().getVersionName();
        String phoneName = DeviceInfoUtils.getDeviceName();
        String systemVersion = DeviceInfoUtils.getSystemVersion();
        // These lookups receive the host activity, which getActivity() returns as null when the
        // fragment is not attached.
        String phoneID = DeviceInfoUtils.getDeviceId(getActivity());
        String operator = DeviceInfoUtils.getOperator(getActivity());
        String networkType = DeviceInfoUtils.getNetworkType(getActivity());

        // Each key is put once, so the map holds eight entries; HashMap accepts null values if a
        // lookup yields null.
        params.put("phoneName", phoneName);
        params.put("phoneID", phoneID);
        // A fixed value, unlike the other entries, which come from device lookups.
        params.put("systemName", "android");
        params.put("systemVersion", systemVersion);
        params.put("appVersion", appVersion);
        params.put("operator", operator);
        params.put("networkType", networkType);
        params.put("MAC", "");
        return params;
    }

    @Override
    public void navigateToForgotPassword() {
        phoneEdit.setText("");
    }

    @Override
    public void navigateToRegister() {
        passwordEdit.setText("");
    }

    @Override
    public void showToast(String msg) {
        // Uses the host activity as context and shows the message for Toast.LENGTH_LONG.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}
