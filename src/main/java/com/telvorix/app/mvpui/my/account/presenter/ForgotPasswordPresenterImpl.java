/*
 * Drives the password-reset screen. requestVerificationCode checks the phone number and starts a
 * 120-second countdown on a background thread, whose ticks reach the view through handler. It then
 * asks ForgotPasswordRepository to send a code, and a failure cuts the countdown short. submit
 * checks phone, code, password length and that both passwords match, stopping at the first problem
 * with a toast. It then posts phone, code and password, and on success stores a User holding the
 * phone number and closes the screen.
 */
package com.telvorix.app.mvpui.my.account.presenter;

import android.os.Handler;
import android.os.Message;

import com.telvorix.app.MyApplication;
import com.telvorix.app.data.User;
import com.telvorix.app.data.source.ForgotPasswordRepository;
import com.telvorix.app.mvpui.my.account.contract.ForgotPasswordContract.ForgotPasswordPresenter;
import com.telvorix.app.mvpui.my.account.contract.ForgotPasswordContract.ForgotPasswordView;
import com.telvorix.app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordPresenterImpl implements ForgotPasswordPresenter {

    /**
     * view is set once in the constructor; countdown holds the most recently started countdown.
     */
    ForgotPasswordView view;
    ForgotPasswordCountdown countdown;

    /**
     * One tick every 1000 ms for 120 ticks keeps the code button locked for two minutes.
     */
    private static final int tickMillis = 1000;
    private static final int countdownSeconds = 120;

    public static ForgotPasswordPresenterImpl getInstance() {
        return null;
    }

    /**
     * Each message's what field is the number of seconds left: 0 restores the button and anything
     * else is drawn as the count. A no-argument Handler is bound to the thread that built the
     * presenter, the activity's onCreate, so view calls run there and not on the countdown thread.
     */
    protected Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0)
                view.resetCountdownButton();
            else
                view.showCountdown(msg.what);
        }
    };

    public ForgotPasswordPresenterImpl(ForgotPasswordView view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    /*
    * Validates the input and sends the password reset request to the server
    *
    **/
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

        // Checks run in order, so only the first failing rule is shown; for example, an empty code
        // is reported even if the passwords also differ.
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

        // Phone, code and password form the reset POST body; the confirmation copy is used only
        // for the match check.
        Map<String, String> parameter = new HashMap<>();

        parameter.put("phone", phone);
        parameter.put("code", code);
        parameter.put("password", password);

        view.showLoading(true);

        // showLoading(true) above is matched by showLoading(false) on both callback paths.
        new ForgotPasswordRepository().ResetPassword(this, parameter, new ForgotPasswordRepository.ForgetPassword2CallBack() {

            @Override
            public void onSuccess(String msg) {
                view.showLoading(false);

                view.showToast("重置成功");
                // Only the phone number is set on this new User before it is handed to updateUser.
                User user = new User();
                user.setPhoneNumber(phone);

                // store the updated user data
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

        // start the resend countdown
        view.showSendingCode();
        // The countdown starts before the network call, so the button locks at once. Each request
        // makes a new thread and replaces the field, and onFail cancels whatever countdown the
        // field holds when it fires.
        countdown = new ForgotPasswordCountdown();
        new Thread(countdown).start();

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("phone", phone);


        new ForgotPasswordRepository().GetVerfication(this, parameter, new ForgotPasswordRepository.GetForgetPasswordCodeCallBack() {
            @Override
            public void onSuccess(String msg) {
                view.showSendingCode();
                view.showToast(msg);
            }

            @Override
            public void onFail(String err) {
                view.showToast(err);
                view.hideSendingCode();
                // cancel sets the count to 1, so after the current sleep the loop steps to 0,
                // posts 0 to reset the button and exits, up to one second later.
                countdown.cancel();
            }
        });
    }

    @Override
    public void clearPhoneField() {
        view.clearPhoneInput();
    }

    @Override
    public void clearCodeField() {
        view.clearCodeInput();
    }

    @Override
    public void clearPasswordField() {
        view.clearPasswordInput();
    }

    @Override
    public void clearConfirmField() {
        view.clearConfirmInput();
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onClose() {
        view.finish2();
    }

    /**
     * Counts 120 down to 0, posting each new value to handler and then sleeping one second; the
     * first message carries 119 and the last carries 0.
     */
    class ForgotPasswordCountdown implements Runnable {
        private int remainingSeconds = ForgotPasswordPresenterImpl.countdownSeconds;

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
                        Thread.sleep(ForgotPasswordPresenterImpl.tickMillis);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts that sleep short; the loop keeps counting.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
