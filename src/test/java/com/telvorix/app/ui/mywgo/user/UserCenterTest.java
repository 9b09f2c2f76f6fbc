/*
 * Tests the personal center under the Me tab: nickname and gender, the avatar from the album or
 * the camera, changing phone and password with an SMS code, and logging out. meTab logs in, builds
 * the main screen and opens the Me tab, keeping its controller in main. personalCenter opens the
 * center on that same activity. serverTakes checks that a change reached the server by logging in
 * again on a new login screen and reading the toast. The avatar tests answer each started intent
 * by hand through the shadow's receiveResult; a pick result leads to a crop request, which is
 * answered in turn.
 */
package com.telvorix.app.ui.mywgo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J56 edit my profile, J57 change my phone, J58 change my password, J60 log out: Me → 个人中心. */
public class UserCenterTest extends AppTest {

	/**
	 * Controller of the main screen built in meTab; the center and the avatar flows are checked on
	 * this activity.
	 */
	private ActivityController<MainActivity> main;

	/** The logged-in user opens the Me tab. */
	private MainActivity meTab() throws Exception {
		logIn();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		tap(main.get(), R.id.ll_mywgo);
		return main.get();
	}

	/** ... and its personal center, laid over the tab. */
	private MainActivity personalCenter() throws Exception {
		MainActivity me = meTab();
		tap(me, R.id.my_personal_center);
		return me;
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The user logs in again with these: true when the server takes them. */
	private boolean serverTakes(String phone, String password) throws Exception {
		// A new login screen is built for each call, separate from the screens already open.
		Activity login = Robolectric.buildActivity(com.telvorix.app.mvpui.my.account.activity.UserLoginActivity.class).setup().get();
		type(login, R.id.et_name_user_login, phone);
		type(login, R.id.et_psw_user_login, password);
		tap(login, R.id.btn_login_user_login);
		// Only the exact success toast counts; any other toast, or none, gives false.
		return "登录成功".equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeTheNicknameAndTheGender() throws Exception {
		MainActivity center = personalCenter();
		// Before any change, the center shows the demo name.
		assertEquals("演示用户", shown(center, R.id.tv_user_name));

		tap(center, R.id.ll_my_name_center_setting);
		Activity name = next(center);
		type(name, R.id.et_name_settingname, "小泉");
		tap(name, R.id.btn_right_title);
		assertTrue(name.isFinishing());
		// The name screen finishes and its result goes back to the center, which then shows the
		// new name.
		returnResult(center, name);
		assertEquals("小泉", shown(center, R.id.tv_user_name));

		tap(center, R.id.ll_gender_center_setting);
		// The gender option is chosen by its label.
		tap(withText(center, "女"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("女", shown(center, R.id.tv_user_gender));
		// Logging in again loads the user from the server, so the nickname and gender read next
		// come from it.
		assertTrue(serverTakes("13800000000", "123456"));
		assertEquals("小泉", app().getCurrentUser().getUsername()); // as the server now sends it
		assertEquals("女", app().getCurrentUser().getGender());
	}

	@Test
	public void changeTheAvatarFromTheAlbum() throws Exception {
		// Storage permissions are granted first so the album option can go on to the pick intent.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity me = meTab();
		tap(me, R.id.iv_face);
		tap(withText(me, "从相册选择"));

		ShadowActivity.IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The album answers with a content URI, and the crop request must name that same URI.
		shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(me).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getData());
		// The crop result is a 250 by 250 bitmap in the data extra, filled with a single colour.
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		settle();

		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		String photo = app().getCurrentUser().getPhoto();
		// The new photo URL lies under the server's files path and carries the user id 10001,
		// followed by whatever the server appends.
		assertTrue(photo, photo.startsWith(server.getRootUrl() + "files/photo-10001-"));
		try (InputStream in = new URL(photo).openStream()) {
			// The bytes 0xFF then 0xD8 are the JPEG start-of-image marker.
			assertEquals(0xFF, in.read()); // the server keeps the JPEG
			assertEquals(0xD8, in.read());
		}
	}

	@Test
	public void theAvatarCanBeTakenWithTheCamera() throws Exception {
		// Storage is set as mounted and camera permission is added, so the camera branch can write
		// its temporary photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		MainActivity me = meTab();
		tap(me, R.id.iv_face);
		tap(withText(me, "拍照"));

		ShadowActivity.IntentForResult camera = shadowOf(me).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output URI is a content URI served by the app's file provider.
		assertEquals("content://com.telvorix.app.fileprovider/external/temp_photo.jpg", photo.toString());
		// The camera result carries no data; the photo is already at the output URI, which the
		// crop request must name.
		shadowOf(me).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(me).getNextStartedActivityForResult().intent.getData()); // cropped next
	}

	@Test
	public void changeThePhoneWithTheNewPhonesCode() throws Exception {
		MainActivity center = personalCenter();
		tap(center, R.id.ll_my_phone_center_setting);
		Activity phone = next(center);
		// The current password is entered first, and the code typed is the one issued for the new
		// number.
		type(phone, R.id.et_password, "123456");
		type(phone, R.id.et_newphone_settingphone, "13700000007");
		tap(phone, R.id.btn_getcode_changephone);
		type(phone, R.id.et_yanzm_settingphone, smsCode("13700000007"));
		tap(phone, R.id.btn_Submit_new_phone);

		assertEquals("修改成功，请下次登入时使用新的手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isFinishing());
		// The center shows the new number as soon as the change screen finishes.
		assertEquals("13700000007", shown(center, R.id.tv_user_phone));
		// Logging in with the new number and the old password shows that the server changed only
		// the phone.
		assertTrue(serverTakes("13700000007", "123456"));
	}

	@Test
	public void aPhoneChangeNeedsTheRightPassword() throws Exception {
		MainActivity center = personalCenter();
		tap(center, R.id.ll_my_phone_center_setting);
		Activity phone = next(center);
		// A wrong current password is entered, while the new number and code are otherwise valid.
		type(phone, R.id.et_password, "999999");
		type(phone, R.id.et_newphone_settingphone, "13700000007");
		tap(phone, R.id.btn_getcode_changephone);
		type(phone, R.id.et_yanzm_settingphone, smsCode("13700000007"));
		tap(phone, R.id.btn_Submit_new_phone);

		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(phone.isFinishing());
		// The stored user keeps the old number.
		assertEquals("13800000000", app().getCurrentUser().getPhoneNumber());
	}

	@Test
	public void changeThePasswordWithTheSmsCode() throws Exception {
		MainActivity center = personalCenter();
		tap(center, R.id.ll__my_pwd_center_setting);
		Activity pwd = next(center);
		type(pwd, R.id.et_old_pwd, "123456");
		tap(pwd, R.id.btn_getcode_changepwd);
		// The code is the one sent to the account's current number.
		type(pwd, R.id.et_yanzm_changepwd, smsCode("13800000000"));
		type(pwd, R.id.et_newpwd_settingpwd, "secret77");
		type(pwd, R.id.et_reppwd_settingpwd, "secret77");
		tap(pwd, R.id.btn_submit_new_pwd);

		assertEquals("重置成功，请下次登入时使用新的密码", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.isFinishing());
		// The new password logs in, so the server stored it.
		assertTrue(serverTakes("13800000000", "secret77"));
	}

	@Test
	public void aPasswordChangeRefusesAWrongCodeAndUnequalNewPasswords() throws Exception {
		MainActivity center = personalCenter();
		tap(center, R.id.ll__my_pwd_center_setting);
		Activity pwd = next(center);
		type(pwd, R.id.et_old_pwd, "123456");
		tap(pwd, R.id.btn_getcode_changepwd);
		// A code certain to differ from the issued one: if the real code is 000000 the test types
		// 111111, and otherwise it types 000000.
		type(pwd, R.id.et_yanzm_changepwd, "000000".equals(smsCode("13800000000")) ? "111111" : "000000");
		type(pwd, R.id.et_newpwd_settingpwd, "secret77");
		type(pwd, R.id.et_reppwd_settingpwd, "secret78");
		tap(pwd, R.id.btn_submit_new_pwd);
		// Unequal new passwords are caught before the code is checked.
		assertEquals("前后2次输入密码不一致", ShadowToast.getTextOfLatestToast());

		// With the passwords matching, the wrong code is now what gets refused.
		type(pwd, R.id.et_reppwd_settingpwd, "secret77");
		tap(pwd, R.id.btn_submit_new_pwd);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The old password still logs in, so neither attempt changed it.
		assertTrue(serverTakes("13800000000", "123456"));
	}

	@Test
	public void logOut() throws Exception {
		MainActivity center = personalCenter();
		tap(center, R.id.btn_exit_login_mywgo);
		// Logging out asks for confirmation first, and the positive button confirms.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(confirm);
		tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the log-out runs a second later

		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(app().getCurrentUser().isLogin());
		// The saved login flag in the user_info preferences must also be false, not only the
		// in-memory user.
		assertFalse(app().getSharedPreferences("user_info", 0).getBoolean("isLogin", false));
		String me = text(center);
		// The Me tab shows the login prompt and no longer shows the demo name.
		assertTrue(me, me.contains("登录 / 注册") && !me.contains("演示用户"));
	}

	@Test
	public void logOutGoesThroughWhenBackClosesTheCenterFirst() throws Exception {
		MainActivity center = personalCenter();
		tap(center, R.id.btn_exit_login_mywgo);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		center.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null); // leaves the center before the log-out runs
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		// The delayed log-out still completes after the center was closed.
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(app().getCurrentUser().isLogin());
		assertFalse(center.isFinishing()); // the one back closed the center only
	}
}
