/*
 * Shows the forgot-password form (phone, verification code, new password and its confirmation) and
 * passes every button and clear-icon tap to a presenter. The presenter calls back into the view
 * methods to read trimmed input, clear fields and drive the code button's label and enabled state.
 * Each text field gets its own watcher, which shows that field's clear icon while it holds text
 * and hides it when empty. The presenter arrives through setPresenter and must be set before the
 * user can tap anything, because onClick uses it without a null check.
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

import com.telvorix.app.R;
import com.telvorix.app.mvpui.base.BaseFragment;
import com.telvorix.app.mvpui.my.account.contract.ForgotPasswordContract;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener, ForgotPasswordContract.ForgotPasswordView {

    /**
     * Null until setPresenter runs; every click handler reads it.
     */
    private ForgotPasswordContract.ForgotPasswordPresenter presenter;

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button getCodeButton;
    private EditText codeEdit;
    private Button submitButton;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView clearPhoneIcon;
    private ImageView clearPasswordIcon;
    private ImageView clearConfirmIcon;
    private ImageView clearCodeIcon;

    /**
     * Tags handed to each watcher so the single watcher class knows which clear icon to toggle;
     * the values only need to differ from one another.
     */
    private final int phoneFieldId = 1;
    private final int passwordFieldId = 2;
    private final int confirmFieldId = 3;
    private final int codeFieldId = 4;

    /**
     * Attaches an empty argument bundle, so getArguments() later returns an empty Bundle rather
     * than null.
     */
    public static ForgotPasswordFragment newInstance() {
        Bundle args = new Bundle();
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the container only supplies layout params, and the
        // fragment framework adds the returned view itself.
        View v = inflater.inflate(R.layout.activity_user_forgetpwd2,
                container, false);

        phoneEdit = (EditText) v
                .findViewById(R.id.et_name_user_register);
        getCodeButton = (Button) v
                .findViewById(R.id.btn_getcode_register);
        codeEdit = (EditText) v
                .findViewById(R.id.et_mms_yanzhengma_user_register);
        passwordEdit = (EditText) v
                .findViewById(R.id.et_psw_user_register);
        confirmPasswordEdit = (EditText) v
                .findViewById(R.id.et_psw_again_user_register);
        submitButton = (Button) v.findViewById(R.id.btn_ok_user_register);
        backButton = (ImageButton) v.findViewById(R.id.ib_left_title);
        // Made visible here so the title bar's back button appears on this screen.
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) v.findViewById(R.id.tv_title_name_title);
        titleView.setText(R.string.forget_pwd);

        clearPhoneIcon = (ImageView) v.findViewById(R.id.iv_clear_phone_register);
        clearPasswordIcon = (ImageView) v.findViewById(R.id.iv_clear_pwd_register);
        clearConfirmIcon = (ImageView) v.findViewById(R.id.iv_clear_pwd_register_again);
        clearCodeIcon = (ImageView) v.findViewById(R.id.iv_clear_mms_yanzhengma_register);

        // Registered after the clear icons are looked up; each watcher reads its icon field only
        // when the text changes.
        phoneEdit.addTextChangedListener(new ForgotPasswordClearWatcher(phoneFieldId));
        passwordEdit.addTextChangedListener(new ForgotPasswordClearWatcher(passwordFieldId));
        confirmPasswordEdit.addTextChangedListener(new ForgotPasswordClearWatcher(confirmFieldId));
        codeEdit.addTextChangedListener(new ForgotPasswordClearWatcher(codeFieldId));


        // All seven clickable views share this fragment as listener, and onClick tells them apart
        // by view id.
        clearPhoneIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        return v;
    }

    /**
     * Non-static inner class so it can reach the fragment's icon fields; there is one instance per
     * field, told apart by fieldId.
     */
    private class ForgotPasswordClearWatcher implements TextWatcher {
        private int fieldId;

        public ForgotPasswordClearWatcher(int fieldId) {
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
            // TextUtils.isEmpty treats null and zero length alike, so deleting the last character
            // hides the icon and typing the first one shows it, e.g. "" to "1" makes it visible.
            if (TextUtils.isEmpty(s)) {
                if (fieldId == phoneFieldId) {
                    clearPhoneIcon.setVisibility(View.GONE);
                } else if (fieldId == passwordFieldId) {
                    clearPasswordIcon.setVisibility(View.GONE);
                } else if (fieldId == confirmFieldId) {
                    clearConfirmIcon.setVisibility(View.GONE);
                } else if (fieldId == codeFieldId){
                    clearCodeIcon.setVisibility(View.GONE);
                }
            } else {
                if (fieldId == phoneFieldId) {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else if (fieldId == passwordFieldId) {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                } else if (fieldId == confirmFieldId) {
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                } else if (fieldId == codeFieldId) {
                    clearCodeIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each listed id hands its action to the presenter; any other id does nothing.
        switch (v.getId()) {
            case R.id.ib_left_title:
                presenter.onClose();
                break;
            case R.id.iv_clear_phone_register:
                presenter.clearPhoneField();
                break;
            case R.id.iv_clear_pwd_register:
                presenter.clearPasswordField();
                break;
            case R.id.iv_clear_pwd_register_again:
                presenter.clearConfirmField();
                break;
            case R.id.iv_clear_mms_yanzhengma_register:
                presenter.clearCodeField();
                break;
            case R.id.btn_getcode_register:
                presenter.requestVerificationCode();
                break;
            case R.id.btn_ok_user_register:
                presenter.submit();
                break;
        }
    }

    @Override
    public void clearPhoneInput() {
        // Setting empty text fires this field's watcher, which hides its clear icon.
        phoneEdit.setText("");
    }

    @Override
    public void clearCodeInput() {
        codeEdit.setText("");
    }

    @Override
    public void clearPasswordInput() {
        passwordEdit.setText("");
    }

    @Override
    public void clearConfirmInput() {
        confirmPasswordEdit.setText("");
    }

    @Override
    public String getPhone() {
        // Trimmed before returning, so " 123 " becomes "123" and whitespace-only input comes back
        // empty.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Passwords are trimmed too, so leading or trailing spaces the user typed never reach the
        // presenter.
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString().trim();
    }

    @Override
    public void resetCountdownButton() {
        // Restores both the enabled state and the default label, whereas showCountdown changes
        // only the text.
        getCodeButton.setEnabled(true);
        getCodeButton.setText("获取验证码");
    }

    @Override
    public void showCountdown(int seconds) {
        // Changes text only: seconds = 60 shows "倒数60秒", and the enabled state stays as
        // showSendingCode or hideSendingCode left it.
        getCodeButton.setText("倒数" + seconds + "秒");
    }

    @Override
    public void showSendingCode() {
        // A disabled button delivers no clicks, so requestVerificationCode cannot fire again until
        // hideSendingCode or resetCountdownButton re-enables it.
        getCodeButton.setEnabled(false);
    }

    @Override
    public void hideSendingCode() {
        getCodeButton.setEnabled(true);
    }

    @Override
    public void setPresenter(ForgotPasswordContract.ForgotPasswordPresenter forgotPasswordPresenter) {
        this.presenter = forgotPasswordPresenter;
    }
}
