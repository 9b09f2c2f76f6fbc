package com.telvorix.app.mvpui.my.account.contract;

import com.telvorix.app.mvpui.base.BasePresenter;
import com.telvorix.app.mvpui.base.PresenterView;

/**
 * Pairs the registration view with its presenter.
 */
public class RegisterContract {

    public interface RegisterView extends PresenterView<RegisterPresenter> {
        String getPhone();
        String getCode();
        String getPassword();
        String getConfirmPassword();

        void enableSubmit();
        void disableSubmit();
        void enableSubmitButton();
        void disableSubmitButton();

        /** seconds left of the SMS code countdown; resetCodeButton ends it. */
        void showCountdown(int seconds);
        void resetCodeButton();
        void disableCodeButton();
        void enableCodeButton();

        void clearPhone();
        void clearPassword();
        void clearCode();
        void clearConfirmPassword();

        /** Flips the agreement to the user terms; isAgreed reads it. */
        void toggleAgreement();
        boolean isAgreed();
    }

    public interface RegisterPresenter extends BasePresenter {
        void submit();
        void requestVerificationCode();

        void clearPhoneField();
        void clearCodeField();
        void clearPasswordField();
        void clearConfirmField();

        /** agreed is the state before the click. */
        void onAgreementChanged(boolean agreed);
    }
}
