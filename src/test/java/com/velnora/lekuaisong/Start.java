/*
 * A single test that follows the chain of started screens from the launcher and prints the last
 * one's texts. It asserts nothing.
 */
package com.velnora.lekuaisong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (README): the backend stand-in runs with its seed data and the proxy setting points the
 * app's hosts at it; the launcher activity of the manifest is launched, each screen it starts is
 * started in turn while the looper runs, and the screen reached is printed.
 * Not part of the test run; started by `mvn -B -ntp -q test -Dtest=Start`.
 */
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Null when no launcher activity is declared. The loop then never runs and screen stays
		// null.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// Stops when a screen starts nothing within 30 rounds of 100 ms looper time plus 20 ms
		// real sleep, which gives background work time to finish.
		while (intent != null) {
			// A component class that does not extend Activity makes asSubclass throw
			// ClassCastException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			for (int i = 0; i < 30 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				intent = nextStarted();
			}
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
