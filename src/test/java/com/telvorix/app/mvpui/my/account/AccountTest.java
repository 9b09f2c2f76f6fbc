/*
 * Drives the account screens with Robolectric by tapping and typing into views by id, then checks
 * the latest toast, whether a screen is finishing and the app's current user. Most tests reach the
 * login screen from the Me tab of a freshly set up MainActivity. The last test instead starts the
 * older login activity directly. next returns the activity that the given one started, so a chain
 * of screens is followed one hop at a time. Registration and reset tap the code button before
 * reading the sent code with smsCode. A new account or password is then checked through later
 * logIn calls on the same login screen.
 */
package com.telvorix.app.mvpui.my.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.mvpui.my.account.activity.ForgotPasswordActivity;
import com.telvorix.app.mvpui.my.account.activity.UserLoginActivity;
import com.telvorix.app.mvpui.my.account.activity.UserRegisterActivity;
import com.telvorix.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J53 log in, J54 register, J55 reset a forgotten password: the login screen and the two it leads to. */
public class AccountTest extends AppTest {

	/**
	 * Kept as a field so that logInFromTheMeTab can pause and resume the main activity after
	 * logging in. loginScreen assigns it again on every call.
	 */
	private ActivityController<MainActivity> main;

	/** The app is open on the Me tab (logged out) and its login button is tapped. */
	private Activity loginScreen() throws Exception {
		// setup() takes the activity through create, start and resume, so the Me tab's views exist
		// before they are tapped.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// The Me tab is selected first because the login button tapped next is one of its
		// logged-out views.
		tap(main.get(), R.id.ll_mywgo);
		tap(main.get(), R.id.btn_goto_login_mywgo);
		// The activity started by the main one, which the tests expect to be UserLoginActivity.
		return next(main.get());
	}

	/**
	 * Fills both fields and submits; callers read the outcome from the latest toast. A refused
	 * attempt leaves the screen open, so one login activity can take several attempts.
	 */
	private void logIn(Activity login, String phone, String password) throws Exception {
		type(login, R.id.et_name_user_login, phone);
		type(login, R.id.et_psw_user_login, password);
		tap(login, R.id.btn_login_user_login);
	}

	@Test
	public void logInFromTheMeTab() throws Exception {
		Activity login = loginScreen();
		assertTrue(login instanceof UserLoginActivity);

		// The phone and password of the account the tests expect to exist already, with UID 10001.
		logIn(login, "13800000000", "123456");

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals("10001", app().getCurrentUser().getUID());
		// The masked phone checked below keeps the first three and last four digits: 13800000000
		// becomes 138****0000.
		main.pause().resume(); // back on the Me tab
		settle();
		String me = text(main.get());
		assertTrue(me, me.contains("演示用户") && me.contains("138****0000"));
		assertFalse(me, me.contains("登录 / 注册"));
	}

	@Test
	public void loginRefusesABadPhoneAndAWrongPassword() throws Exception {
		Activity login = loginScreen();

		// A seven-digit number fails the phone check, and its toast comes before any password
		// comparison. The second attempt has a valid phone but the wrong password.
		logIn(login, "1380000", "123456");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		logIn(login, "13800000000", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// Neither refusal may close the screen or log the user in.
		assertFalse(app().getCurrentUser().isLogin());
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		Activity login = loginScreen();
		tap(login, R.id.tv_register_user_login);
		Activity register = next(login);
		assertTrue(register instanceof UserRegisterActivity);

		type(register, R.id.et_name_user_register, "13900000001");
		tap(register, R.id.btn_getcode_register);
		assertEquals("验证码正发往您的手机...", ShadowToast.getTextOfLatestToast());
		// smsCode gives the code sent to that phone, so the typed code matches; both password
		// fields get the same value.
		type(register, R.id.et_mms_yanzhengma_user_register, smsCode("13900000001"));
		type(register, R.id.et_psw_user_register, "abc12345");
		type(register, R.id.et_psw_again_user_register, "abc12345");
		tap(register, R.id.btn_ok_user_register);

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		// The login screen is still open beneath the finished register screen, so the new account
		// is tried on it directly.
		logIn(login, "13900000001", "abc12345");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerRefusesAKnownPhoneAWrongCodeAndNoAgreement() throws Exception {
		Activity login = loginScreen();
		tap(login, R.id.tv_register_user_login);
		Activity register = next(login);

		type(register, R.id.et_name_user_register, "13800000000");
		tap(register, R.id.btn_getcode_register);
		assertEquals("手机号码已被注册", ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_name_user_register, "13900000002");
		tap(register, R.id.btn_getcode_register);
		// Picks a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(register, R.id.et_mms_yanzhengma_user_register, "000000".equals(smsCode("13900000002")) ? "111111" : "000000");
		type(register, R.id.et_psw_user_register, "abc12345");
		type(register, R.id.et_psw_again_user_register, "abc12345");
		tap(register, R.id.btn_ok_user_register);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		tap(register, R.id.checkbox); // the agreement is withdrawn
		// Unticking the agreement disables the submit button; no toast is involved.
		assertFalse(register.findViewById(R.id.btn_ok_user_register).isEnabled());
	}

	@Test
	public void resetAForgottenPasswordThenLogInWithIt() throws Exception {
		Activity login = loginScreen();
		tap(login, R.id.tv_forget_pwd_user_login);
		Activity reset = next(login);
		assertTrue(reset instanceof ForgotPasswordActivity);

		// The reset screen uses the register layout's view ids, so the same ids are typed into as
		// on the register screen.
		type(reset, R.id.et_name_user_register, "13800000000");
		tap(reset, R.id.btn_getcode_register);
		type(reset, R.id.et_mms_yanzhengma_user_register, smsCode("13800000000"));
		type(reset, R.id.et_psw_user_register, "newpass88");
		type(reset, R.id.et_psw_again_user_register, "newpass88");
		tap(reset, R.id.btn_ok_user_register);

		assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reset.isFinishing());
		// The old password must now fail and the new one succeed, which shows that the reset
		// changed the stored password.
		logIn(login, "13800000000", "123456");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		logIn(login, "13800000000", "newpass88");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aResetCodeGoesOnlyToAKnownPhone() throws Exception {
		Activity login = loginScreen();
		tap(login, R.id.tv_forget_pwd_user_login);
		Activity reset = next(login);

		type(reset, R.id.et_name_user_register, "13911112222");
		tap(reset, R.id.btn_getcode_register);

		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		// The unknown phone gets an error toast, and the code button is left enabled.
		assertTrue(reset.findViewById(R.id.btn_getcode_register).isEnabled());
	}

	@Test
	public void eachClearIconOfTheResetFormEmptiesItsOwnField() throws Exception {
		Activity login = loginScreen();
		tap(login, R.id.tv_forget_pwd_user_login);
		Activity reset = next(login);
		// Each pair is a clear icon and the field it should empty. Each pass of the outer loop
		// refills all three fields and then taps one icon.
		int[][] iconAndField = {{R.id.iv_clear_pwd_register, R.id.et_psw_user_register},
				{R.id.iv_clear_pwd_register_again, R.id.et_psw_again_user_register},
				{R.id.iv_clear_mms_yanzhengma_register, R.id.et_mms_yanzhengma_user_register}};
		for (int[] tapped : iconAndField) {
			for (int[] each : iconAndField) {
				type(reset, each[1], "123456");
			}
			tap(reset, tapped[0]);
			for (int[] each : iconAndField) {
				// each == tapped compares array references, so only the field paired with the
				// tapped icon is expected to be empty; the others keep 123456.
				assertEquals(each == tapped ? "" : "123456", ((EditText) reset.findViewById(each[1])).getText().toString());
			}
		}
	}

	@Test
	public void theOlderResetScreenSendsTheTypedCodeForTheServerToCheck() throws Exception {
		// the shop-coupon screen sends a logged-out user to the older login screen, whose 忘记密码 opens this one
		Activity login = start(com.telvorix.app.ui.mywgo.user.UserLoginActivity.class, null);
		// The older login activity is named by its full package because the imported
		// UserLoginActivity is a different class.
		tap(login, R.id.tv_forget_pwd_user_login);
		Activity reset = next(login);
		type(reset, R.id.et_name_user_register, "13800000000");
		tap(reset, R.id.btn_getcode_register);
		assertEquals("验证码正发往您的手机...", ShadowToast.getTextOfLatestToast());
		String code = smsCode("13800000000");
		type(reset, R.id.et_psw_user_register, "newpass88");
		type(reset, R.id.et_psw_again_user_register, "newpass88");

		// The wrong code is tried first with valid passwords in place, so the refusal can only
		// come from the code. Retyping the real code then succeeds.
		type(reset, R.id.et_mms_yanzhengma_user_register, "000000".equals(code) ? "111111" : "000000");
		tap(reset, R.id.btn_ok_user_register);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.et_mms_yanzhengma_user_register, code);
		tap(reset, R.id.btn_ok_user_register);
		assertEquals("重置成功，请登录", ShadowToast.getTextOfLatestToast()); // the server took the code and the password
	}
}
