package com.telvorix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvorix.app.ui.MainActivity;
import com.telvorix.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part: starts the stand-in server on a free loopback port, points Uris at it,
 * starts the app's launcher activity under Robolectric and prints the visible text of the screen
 * it lands on. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start(0);
		try {
			Uris.rootUrl = server.getRootUrl();
			MyApplication.uris = new Uris();
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			settle(3000);
			System.out.println("== " + activity.getClass().getName());
			System.out.println(visibleText(activity.getWindow().getDecorView()));
		} finally {
			server.stop();
		}
	}

	/** Runs the main looper while the app's background requests come back. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of every shown TextView under root, one a line. */
	public static String visibleText(View root) {
		StringBuilder text = new StringBuilder();
		collect(root, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}
}
