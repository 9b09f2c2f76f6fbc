/*
 * Pairs the login view and presenter: the view supplies phone, password and a starting parameter
 * map, and opens the forgot-password and register screens when asked.
 */
package com.telvorix.app.mvpui.my.account.contract;

import com.telvorix.app.mvpui.base.BasePresenter;
import com.telvorix.app.mvpui.base.PresenterView;

import java.util.Map;

public class LoginContract {

    public interface LoginView extends PresenterView<LoginPresenter> {
        String getPhone();
        String getPassword();

        /**
         * The presenter puts phone and password into this map and sends it, so it must accept put,
         * and any keys already in it are sent too.
         */
        Map<String, String> getParams();

        void clearPhoneInput();
        void clearPasswordInput();

        @Override
        void showToast(String msg);

        void navigateToForgotPassword();

        void navigateToRegister();
    }

    public interface LoginPresenter extends BasePresenter {
        void submit();

        void clearPhoneField();
        void clearPasswordField();

        void openForgotPassword();
        void openRegister();
    }
}
