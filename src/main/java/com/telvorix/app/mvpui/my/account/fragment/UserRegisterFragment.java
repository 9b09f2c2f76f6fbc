/*
 * Shows the registration form: phone, password, confirmation, SMS code, an agreement toggle and a
 * link to the agreement page. Taps go through onClick to a presenter, except the agreement link,
 * which opens UserRegisterAgreementActivity directly. The presenter reads trimmed input and the
 * agreement state through the getters, and drives the screen through the clear, enable/disable and
 * countdown methods. It also receives onStart on every resume. The agreement toggle is a Button
 * whose selected flag stands for agreement, and it starts selected.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.app.R;
import com.telvorix.app.Uris;
import com.telvorix.app.mvpui.base.BaseFragment;
import com.telvorix.app.mvpui.my.account.contract.RegisterContract;
import com.telvorix.app.ui.mywgo.user.UserRegisterAgreementActivity;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener, RegisterContract.RegisterView {
    //用户输入的信息
    private EditText phoneEdit;
    /**
     * Together with phoneEdit, these four fields are the presenter's only input source, read
     * through the trimmed getters below.
     */
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText codeEdit;

    //获取验证码
    private Button getCodeButton;

    //用户协议
    private Button agreeCheckbox;
    private TextView agreementLink;

    //清空按钮
    private ImageView clearPhoneIcon;
    private ImageView clearPasswordIcon;
    private ImageView clearConfirmIcon;
    private ImageView clearCodeIcon;

    /**
     * Enabled and disabled by the presenter through enableSubmit/disableSubmit or
     * enableSubmitButton/disableSubmitButton, which have the same effect on this button.
     */
    private Button submitButton;

    /**
     * Typed as ImageView; the same id is cast to ImageButton in the login and forgot-password
     * screens, and the cast holds either way because ImageButton extends ImageView.
     */
    private ImageView backButton;
    private TextView titleView;

    /**
     * Must be set before onResume, which calls presenter.onStart() without a check, and before any
     * tap.
     */
    private RegisterContract.RegisterPresenter presenter;

    /**
     * Tags for the four watcher instances; they only need to be distinct.
     */
    private final int phoneFieldId = 1;
    private final int passwordFieldId = 2;
    private final int confirmFieldId = 3;
    private final int codeFieldId = 4;

    /**
     * Attaches an empty argument bundle, so getArguments() returns an empty Bundle rather than
     * null.
     */
    public static UserRegisterFragment newInstance() {
        Bundle args = new Bundle();
        UserRegisterFragment fragment = new UserRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework attaches the returned view.
        View v = inflater.inflate(R.layout.activity_user_register,
                container, false);

        phoneEdit = (EditText) v.findViewById(R.id.et_name_user_register);
        passwordEdit = (EditText) v.findViewById(R.id.et_psw_user_register);
        confirmPasswordEdit = (EditText) v.findViewById(R.id.et_psw_again_user_register);

        // Registered before the clear icons are looked up below. This works because
        // afterTextChanged reads the icon fields only when text changes, and no text is set in
        // between.
        phoneEdit.addTextChangedListener(new UserRegisterClearWatcher(phoneFieldId));
        passwordEdit.addTextChangedListener(new UserRegisterClearWatcher(passwordFieldId));
        confirmPasswordEdit.addTextChangedListener(new UserRegisterClearWatcher(confirmFieldId));

        clearPhoneIcon = (ImageView) v.findViewById(R.id.iv_clear_phone_register);
        clearPasswordIcon = (ImageView) v.findViewById(R.id.iv_clear_pwd_register);
        clearConfirmIcon = (ImageView) v.findViewById(R.id.iv_clear_pwd_register_again);
        submitButton = (Button) v.findViewById(R.id.btn_ok_user_register);

        codeEdit = (EditText) v
                .findViewById(R.id.et_mms_yanzhengma_user_register);
        getCodeButton = (Button) v.findViewById(R.id.btn_getcode_register);
        clearCodeIcon = (ImageView) v.findViewById(R.id.iv_clear_mms_yanzhengma_register);
        // The code field's watcher is added after its icon is found, unlike the three above.
        codeEdit.addTextChangedListener(new UserRegisterClearWatcher(codeFieldId));


        agreeCheckbox = (Button) v.findViewById(R.id.checkbox);
        // Starts selected, so isAgreed() returns true until something calls toggleAgreement.
        agreeCheckbox.setSelected(true);
        agreementLink = (TextView) v.findViewById(R.id.tvUserAgreement);
        // anti-alias plus dev-kern paint flags
        agreementLink.getPaint().setFlags(257);

        backButton = (ImageView) v.findViewById(R.id.ib_left_title);
        // Made visible so the title bar shows a back button on this screen.
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) v.findViewById(R.id.tv_title_name_title);
        titleView.setText(R.string.user_register);

        clearPhoneIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);
        clearCodeIcon.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The agreement toggle and the code button share this fragment as listener with the other
        // views.
        agreeCheckbox.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        // Routed through onClick like the rest, where it opens the agreement page instead of
        // calling the presenter.
        agreementLink.setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so presenter.onStart() runs again each time, e.g. after returning
        // from the agreement page.
        super.onResume();
        presenter.onStart();
    }

    /**
     * Non-static inner class reading the fragment's icon fields; there is one instance per field.
     */
    private class UserRegisterClearWatcher implements TextWatcher {
        private int fieldId;

        public UserRegisterClearWatcher(int fieldId) {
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
            // TextUtils.isEmpty covers null and zero length: emptying a field hides its icon, and
            // the first typed character shows it again.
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
        // Dispatches by view id; any id not listed does nothing.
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
            case R.id.btn_getcode_register:
                presenter.requestVerificationCode();
                break;
            case R.id.iv_clear_mms_yanzhengma_register:
                presenter.clearCodeField();
                break;
            case R.id.checkbox:
                // Clicking a plain Button leaves its selected flag unchanged, so this passes the
                // state before the tap. The first tap after start sends true, and the flag flips
                // only when toggleAgreement is called.
                presenter.onAgreementChanged(agreeCheckbox.isSelected());
                break;
            case R.id.tvUserAgreement:
                // Opened directly from the host activity, bypassing the presenter.
                Uris.openActivity(getActivity(), UserRegisterAgreementActivity.class, null);
                break;
            case R.id.btn_ok_user_register:
                presenter.submit();
                break;
        }
    }

    @Override
    public void enableSubmit() {
        submitButton.setEnabled(true);
    }

    @Override
    public void disableSubmit() {
        submitButton.setEnabled(false);
    }


    @Override
    public void resetCodeButton() {
        getCodeButton.setEnabled(true);
        // Restores the enabled state and the default label; showCountdown alters only the text.
        getCodeButton.setText("获取验证码");
    }

    @Override
    public void showCountdown(int seconds) {
        // Text only: seconds = 30 shows "倒数30秒", while disableCodeButton or enableCodeButton
        // controls whether taps get through.
        getCodeButton.setText("倒数" + seconds + "秒");
    }

    @Override
    public void disableCodeButton() {
        // A disabled button delivers no clicks, so requestVerificationCode cannot fire until
        // enableCodeButton or resetCodeButton runs.
        getCodeButton.setEnabled(false);
    }

    @Override
    public void enableCodeButton() {
        getCodeButton.setEnabled(true);
    }

    @Override
    public void clearPhone() {
        // Empty text triggers this field's watcher, which hides the phone clear icon.
        phoneEdit.setText("");
    }

    @Override
    public void clearPassword() {
        passwordEdit.setText("");
    }

    @Override
    public void clearCode() {
        codeEdit.setText("");
    }

    @Override
    public void clearConfirmPassword() {
        confirmPasswordEdit.setText("");
    }

    @Override
    public void toggleAgreement() {
        // Flips the selected flag, true to false to true on successive calls; isAgreed reads it
        // back.
        agreeCheckbox.setSelected(!agreeCheckbox.isSelected());
    }

    @Override
    public boolean isAgreed() {
        return agreeCheckbox.isSelected();
    }

    @Override
    public void enableSubmitButton() {
        submitButton.setEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        submitButton.setEnabled(false);
    }

    @Override
    public String getPhone() {
        // Trimmed, so " 123 " returns "123" and whitespace-only input returns empty.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Password and confirmation are both trimmed, so they are compared, if at all, without
        // edge spaces.
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString().trim();
    }

    @Override
    public String getCode() {
        // Trimmed like the other fields before the presenter sees the code.
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenter registerPresenter) {
        this.presenter = registerPresenter;
    }
}
