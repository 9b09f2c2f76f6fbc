/*
 * Pairs the password-reset view and presenter. The view hands over the four typed fields and draws
 * the code-button countdown, while the presenter reacts to the code, submit and clear actions.
 */
package com.telvorix.app.mvpui.my.account.contract;

import com.telvorix.app.mvpui.base.BasePresenter;
import com.telvorix.app.mvpui.base.PresenterView;

public class ForgotPasswordContract {

    public interface ForgotPasswordView extends PresenterView<ForgotPasswordPresenter> {
        String getPhone();
        String getCode();
        String getPassword();
        String getConfirmPassword();

        /**
         * showCountdown receives the seconds still left, from 119 down to 1; resetCountdownButton
         * is called instead when the count reaches 0.
         */
        void showCountdown(int seconds);
        void resetCountdownButton();
        void showSendingCode();
        void hideSendingCode();

        void clearPhoneInput();
        void clearCodeInput();
        void clearPasswordInput();
        void clearConfirmInput();
    }

    public interface ForgotPasswordPresenter extends BasePresenter {
        void requestVerificationCode();
        void submit();

        void clearPhoneField();
        void clearCodeField();
        void clearPasswordField();
        void clearConfirmField();
    }
}
