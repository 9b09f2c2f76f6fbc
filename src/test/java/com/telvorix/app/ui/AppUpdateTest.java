/*
 * Checks the update flow against the test server. Starting MainActivity with auto-check on is
 * expected to offer 1.1.0 in an AlertDialog. The dialog's buttons then download and install,
 * ignore the version, or meet a refusal when storage permission is missing. The downloaded file is
 * read back from external storage, and the install intent is taken from the application's started
 * activities. ShadowAlertDialog.reset clears the latest dialog before a second start, so a null
 * afterwards means no new offer. The manual check in MoreActivity is tried before and after the
 * installed versionCode is raised.
 */
package com.telvorix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.telvorix.app.AppTest;
import com.telvorix.app.R;
import com.telvorix.app.ui.mywgo.more.MoreActivity;
import com.telvorix.app.ui.mywgo.more.SettingActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J03 check for and install an update (automatic at start, manual in More); J04 the auto-check setting. */
public class AppUpdateTest extends AppTest {

	@Before
	public void deviceWithStorage() {
		// Each test starts with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static AlertDialog offer() {
		// The most recent dialog shown; null after a reset if none has appeared since.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theOfferedUpdateIsDownloadedFromTheServerAndInstalled() throws Exception {
		// Both storage permissions are granted here; the permission test leaves them out and
		// expects a refusal toast.
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = start(MainActivity.class, null);
		assertEquals("当前版本为 1.0.0，是否要更新到 1.1.0", shadowOf(offer()).getMessage().toString());

		tap(offer().getButton(DialogInterface.BUTTON_POSITIVE)); // 立即更新
		assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
		// the package comes from the stand-in server on the loopback, where the server's Version points
		assertEquals(server.getRootUrl() + "apk/telvorix-1.1.0.apk", main.version.getDownload());
		// The test expects the package under telvorix/download in external storage, named after
		// the version, with the bytes the server serves for that path.
		File apk = new File(Environment.getExternalStorageDirectory(), "telvorix/download/telvorix-1.1.0.apk");
		assertEquals("stand-in package apk/telvorix-1.1.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points to a content URI under the app's FileProvider authority, not
		// to a file path.
		assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.telvorix.app.fileprovider/"));
	}

	@Test
	public void aFailedDownloadTakesItsProgressAwayAndSaysSo() throws Exception {
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainActivity main = start(MainActivity.class, null);
		main.version.setDownload(server.getRootUrl() + "files/telvorix-1.1.0.apk"); // a package the server does not hold

		tap(offer().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// After the failure no notification remains and no install is started.
		assertEquals(0, shadowOf(notifications).size());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void withoutStoragePermissionNothingIsDownloaded() throws Exception {
		start(MainActivity.class, null);
		tap(offer().getButton(DialogInterface.BUTTON_POSITIVE));

		assertEquals("权限被拒绝，部分功能无法使用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "telvorix/download/telvorix-1.1.0.apk").exists());
	}

	@Test
	public void anIgnoredVersionIsNotOfferedAgain() throws Exception {
		start(MainActivity.class, null);
		tap(offer().getButton(DialogInterface.BUTTON_NEUTRAL)); // 忽略此版本
		// Reset before the second start, so a null dialog afterwards means that start offered
		// nothing.
		ShadowAlertDialog.reset();

		start(MainActivity.class, null);
		assertNull(offer());
	}

	@Test
	public void noCheckAtStartOnceTheSettingTurnsItOff() throws Exception {
		Activity more = start(MoreActivity.class, null);
		tap(more, R.id.tv_setting_more);
		Activity settings = next(more);
		tap(settings, R.id.rb_close_auto_check_update);
		// Restarting SettingActivity shows that the choice was stored, not only checked on the
		// first screen.
		settings = start(SettingActivity.class, null);
		assertEquals(R.id.rb_close_auto_check_update,
				((android.widget.RadioGroup) settings.findViewById(R.id.rg_auto_check_update)).getCheckedRadioButtonId());
		ShadowAlertDialog.reset();

		start(MainActivity.class, null);
		assertNull(offer());
	}

	@Test
	public void aManualCheckOffersTheUpdateOrSaysTheAppIsCurrent() throws Exception {
		Activity more = start(MoreActivity.class, null);
		// Cleared so that the dialog checked next can only come from the manual check.
		ShadowAlertDialog.reset();
		tap(more, R.id.tv_check_update_more);
		assertNotNull(offer());
		assertEquals("当前版本为 1.0.0，是否要更新到 1.1.0", shadowOf(offer()).getMessage().toString());

		PackageInfo installed = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		// After the installed versionCode is raised to 2, the same check is expected only to toast
		// that the app is current.
		installed.versionCode = 2; // now the app is the latest version
		tap(more, R.id.tv_check_update_more);
		assertEquals("当前版本已是最新的版本", ShadowToast.getTextOfLatestToast());
	}
}
