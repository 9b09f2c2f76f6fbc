package com.telvorix.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telvorix.app.data.User;
import com.telvorix.stub.server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the job tests: the app under Robolectric against a fresh stand-in server per test, and
 * the few steps a user takes (start a screen, tap, follow to the next screen, read the screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		Uris.rootUrl = server.getRootUrl();
		MyApplication.uris = new Uris();
		// No city located or chosen yet: MyApplication keeps these in static fields, which outlive a test.
		for (String field : new String[] {"cityName", "cityId", "selectedCity"}) {
			java.lang.reflect.Field f = MyApplication.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, "");
		}
		// Likewise PrefsHelper's preferences (of the first application it met) and FileProvider's paths (of its storage).
		java.lang.reflect.Field prefs = com.telvorix.app.other.popup.PrefsHelper.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		paths.setAccessible(true);
		((java.util.Map<?, ?>) paths.get(null)).clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The network goes down (up): the app's next requests fail (reach the server again). */
	protected void network(boolean up) {
		Uris.rootUrl = up ? server.getRootUrl() : "http://127.0.0.1:1/";
		MyApplication.uris = new Uris();
	}

	protected MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** The seed's demo user is logged in, as the login screen leaves it (MyApplication.updateUser). */
	protected void logIn() {
		User user = new User();
		user.setLogin(true);
		user.setUID("10001");
		user.setUsername("演示用户");
		user.setPhoneNumber("13800000000");
		user.setGender("男");
		user.setEmail("demo@example.com");
		user.setAge("30");
		user.setPhoto("");
		app().updateUser(user);
	}

	/** The user has chosen this city (CityActivity3 hands it to MyApplication.selectCity). */
	protected void chooseCity(String city) {
		app().selectCity(city);
	}

	/** Starts a screen as its callers do (extras in a Bundle, or none) and lets its requests come back. */
	protected <T extends Activity> T start(Class<T> screen, Bundle extras) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** The screen that `from` started last, started in turn. */
	protected Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** `child` (started for a result by `parent`, see next()) has set its result: `parent` receives it. */
	protected void returnResult(Activity parent, Activity child) throws InterruptedException {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Taps a view and lets what it sends come back. */
	protected void tap(View view) throws InterruptedException {
		view.performClick();
		settle();
	}

	protected void tap(Activity activity, int id) throws InterruptedException {
		tap(activity.findViewById(id));
	}

	/** The shown view reading exactly `text`: in the newest dialog that has one, else on the screen; null if none. */
	protected static View withText(Activity activity, String text) {
		java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View v = dialogs.get(i).isShowing() ? withText(dialogs.get(i).getWindow().getDecorView(), text) : null;
			if (v != null) {
				return v;
			}
		}
		return withText(activity.getWindow().getDecorView(), text);
	}

	/** The same within one view (a list row, a page). */
	protected static View withText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View v = withText(((android.view.ViewGroup) view).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	protected static void settle() throws InterruptedException {
		AppLauncher.settle(1500);
	}

	protected static String text(Activity activity) {
		return AppLauncher.visibleText(activity.getWindow().getDecorView());
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The SMS code the server sent to the phone. */
	protected String smsCode(String phone) throws Exception {
		return admin("sms?phone=" + phone).replaceAll(".*\"code\":\"(\\d+)\".*", "$1");
	}

	/** A form POST to the server as the app sends it (path = the Uris field name), for what the user did earlier. */
	protected String post(String path, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(java.net.URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(server.getRootUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (java.io.OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** A call to the server's test controls (_admin/...): what the other side does (ships an order, ...). */
	protected String admin(String pathAndQuery) throws Exception {
		InputStream in = new URL(server.getRootUrl() + "_admin/" + pathAndQuery).openStream();
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
