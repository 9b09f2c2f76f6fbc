/*
 * Drives the login screen. submit checks the phone number and password length, then sends the
 * view's parameter map with phone and a transformed password through UserLoginRepository. On
 * success the returned User gets the phone number and a logged-in flag, is stored in
 * MyApplication, the main activity is told, and the screen closes. On failure the error is shown
 * as a toast. The remaining methods forward clear and navigation actions to the view.
 */
package com.telvorix.app.mvpui.my.account.presenter;

import com.telvorix.app.MyApplication;
import com.telvorix.app.data.User;
import com.telvorix.app.data.source.UserLoginRepository;
import com.telvorix.app.mvpui.my.account.contract.LoginContract.LoginPresenter;
import com.telvorix.app.mvpui.my.account.contract.LoginContract.LoginView;
import com.telvorix.app.util.CommonUtils;

import java.util.Map;

public class LoginPresenterImpl implements LoginPresenter {

    LoginView view;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onClose() {
        view.finish2();
    }

    @Override
    public void submit() {
        final String phone = view.getPhone();
        String password = view.getPassword();

        if (CommonUtils.isEmpty(phone)) {
            view.showToast("请输入手机号码");
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号码");
            return;
        }

        if (!CommonUtils.isPasswordLengthValid(password)) {
            view.showToast("密码必须6~20位");
            return;
        }

        // The view's map is extended rather than a new one being built, so extra keys the view
        // supplies go out in the same request.
        Map<String, String> parameter = view.getParams();
        parameter.put("phone", phone);
        // The password is sent as the value returned by the call below for the password's bytes in
        // the platform default charset, not as typed.
        parameter.put("password", im.yixin.a.a.a(password.getBytes()));

        view.showLoading(true);

        new UserLoginRepository().getUser(this, parameter, new UserLoginRepository.GetUserCallback() {

            @Override
            public void onSuccess(User user) {
                view.showLoading(false);
                view.showToast("登录成功");
                user.setPhoneNumber(phone);//update user data
                user.setLogin(true);

                // store the logged-in user
                MyApplication.getInstance().updateUser(user);

                // Runs after updateUser, so the stored user already carries the login flag when
                // the main activity is notified.
                MyApplication.getInstance().getMainActivity()
                        .onLoginSuccess();

                view.finish2();
            }

            @Override
            public void onFail(String err) {
                view.showLoading(false);
                view.showToast(err);
            }
        });
    }

    @Override
    public void clearPhoneField() {
        view.clearPhoneInput();
    }

    @Override
    public void clearPasswordField() {
        view.clearPasswordInput();
    }

    @Override
    public void openForgotPassword() {
        view.navigateToForgotPassword();
    }

    @Override
    public void openRegister() {
        view.navigateToRegister();
    }
}
