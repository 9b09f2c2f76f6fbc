package com.telvorix.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
	}

	@After
	public void stopServer() {
		server.stop();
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

	/** Taps a view and lets what it sends come back. */
	protected void tap(View view) throws InterruptedException {
		view.performClick();
		settle();
	}

	protected void tap(Activity activity, int id) throws InterruptedException {
		tap(activity.findViewById(id));
	}

	protected static void settle() throws InterruptedException {
		AppLauncher.settle(1500);
	}

	protected static String text(Activity activity) {
		return AppLauncher.visibleText(activity.getWindow().getDecorView());
	}

	/** A call to the server's test controls (_admin/...): what the other side does (ships an order, ...). */
	protected String admin(String pathAndQuery) throws Exception {
		InputStream in = new URL(server.getRootUrl() + "_admin/" + pathAndQuery).openStream();
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
