/*
 * Drives the sign-up screen. requestVerificationCode checks the phone number, disables the code
 * button and starts a 120-second countdown thread that reports through handler. It then asks
 * UserRegisterRepository to send a code, re-enabling the button and cutting the countdown short on
 * failure. submit validates phone, code, password length and matching passwords, posts them
 * through registerRequest, and on success stores a User with the phone number and closes the
 * screen. onAgreementChanged keeps the submit button in step with the view's agreement state.
 */
package com.telvorix.app.mvpui.my.account.presenter;

import android.os.Handler;
import android.os.Message;

import com.telvorix.app.MyApplication;
import com.telvorix.app.data.User;
import com.telvorix.app.data.source.UserRegisterRepository;
import com.telvorix.app.mvpui.my.account.contract.RegisterContract.RegisterPresenter;
import com.telvorix.app.mvpui.my.account.contract.RegisterContract.RegisterView;
import com.telvorix.app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenterImpl implements RegisterPresenter {

    RegisterView view;
    RegisterCountdown countdown;

    /**
     * 1000 ms per tick over 120 ticks gives a two-minute lock on the code button.
     */
    private static final int tickMillis = 1000;
    private static final int countdownSeconds = 120;

    /**
     * what carries the seconds left: 0 calls resetCodeButton and 1 to 119 are shown as the count.
     * The Handler is bound to the constructing thread, so view calls leave the countdown thread.
     */
    protected Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0)
                view.resetCodeButton();
            else
                view.showCountdown(msg.what);
        }
    };

    public RegisterPresenterImpl(RegisterView view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void submit() {
        final String phone = view.getPhone();
        String code = view.getCode();
        String password = view.getPassword();
        String password2 = view.getConfirmPassword();

        if (CommonUtils.isEmpty(phone)) {
            view.showToast("请输入手机号码");
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号码");
            return;
        }
        // Validation stops at the first failing rule, in this order: phone present, phone format,
        // code present, password length, passwords equal.
        if (code.length() == 0) {
            view.showToast("验证码不能为空");
            return;

        } else if (!CommonUtils.isPasswordLengthValid(password)) {
            view.showToast("密码必须6~20位");
            return;

        } else if (!password.equals(password2)) {
            view.showToast("密码不一致");
            return;
        }

        // Only phone, password and code are sent; the confirmation stays local.
        Map<String, String> parameter = new HashMap<String, String>();

        parameter.put("phone", phone);
        parameter.put("password", password);
        parameter.put("code", code);

        view.showLoading(true);

        // The presenter itself is passed as the request tag, which is how the activity's onDestroy
        // finds this request to cancel.
        new UserRegisterRepository().registerRequest(this, parameter, new UserRegisterRepository.CallBack() {

            @Override
            public void onSuccess(String msg) {
                view.showLoading(false);
                view.showToast("注册成功");

                // The User holds only the phone number when it is passed to updateUser.
                User user = new User();
                user.setPhoneNumber(phone);
                MyApplication.getInstance().updateUser(user);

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
    public void requestVerificationCode() {
        final String phone = view.getPhone();

        if (CommonUtils.isEmpty(phone)) {
            view.showToast("请输入手机号码");
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号码");
            return;
        }
        // The button is locked and the countdown started before the request goes out, so a second
        // tap cannot start another one while it is disabled.
        view.disableCodeButton();
        countdown = new RegisterCountdown();
        new Thread(countdown).start();

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("phone", phone);

        new UserRegisterRepository().verifyTheMobilePhoneNumber(this, parameter, new UserRegisterRepository.CallBack() {
            @Override
            public void onSuccess(String msg) {
                // Success keeps the button disabled while the countdown runs on; it returns only
                // when the count reaches 0.
                view.disableCodeButton();
                view.showToast(msg);
            }

            @Override
            public void onFail(String err) {
                view.showToast(err);
                view.enableCodeButton();
                // enableCodeButton restores the button at once; cancel then makes the countdown
                // post 0 within about a second, which calls resetCodeButton as well.
                countdown.cancel();
            }
        });

    }

    @Override
    public void clearPhoneField() {
        view.clearPhone();
    }

    @Override
    public void clearCodeField() {
        view.clearCode();
    }

    @Override
    public void clearPasswordField() {
        view.clearPassword();
    }

    @Override
    public void clearConfirmField() {
        view.clearConfirmPassword();
    }

    /**
     * toggleAgreement runs before isAgreed is read, so the submit button follows the state after
     * the toggle: agreed enables it, not agreed disables it.
     */
    @Override
    public void onAgreementChanged(boolean visible) {
        view.toggleAgreement();
        if (view.isAgreed()) {
            view.enableSubmitButton();
        } else {
            view.disableSubmitButton();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onClose() {
        view.finish2();
    }

    /**
     * Same countdown as on the password-reset screen: 120 decrements one second apart, each value
     * from 119 down to 0 sent as the message's what, and cancel jumps the count to 1.
     */
    class RegisterCountdown implements Runnable {
        private int remainingSeconds = RegisterPresenterImpl.countdownSeconds;

        public void cancel() {
            this.remainingSeconds = 1;
        }

        public void run() {

            synchronized (this) {
                while (remainingSeconds > 0) {
                    remainingSeconds--;

                    Message count = handler.obtainMessage(remainingSeconds);
                    handler.sendMessage(count);
                    try {
                        Thread.sleep(RegisterPresenterImpl.tickMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
