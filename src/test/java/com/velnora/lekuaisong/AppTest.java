/*
 * Base class for the app's Robolectric tests. Before each test it registers the media provider
 * below, starts a BackendServer on a free port, and points the JVM's HTTP proxy at it, so the
 * app's requests reach that server whatever host they name. After each test it stops the server
 * and drains the main looper. Helpers start activities, poll the main looper until a condition
 * holds, save a login to preferences, and collect the visible texts.
 */
package com.velnora.lekuaisong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, which each test starts afresh on a
 * free port; the app's hosts reach it through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The seeded courier. */
	protected static final String USER = "13800138000";
	protected static final String PASSWORD = "123456";

	protected BackendServer server;

	/**
	 * The media provider Robolectric lacks: an app targeting SDK 22 has the camera intent's file
	 * scanned, and the gallery's picked image is looked up here (its path in {@link #picked}; with none,
	 * the query has no cursor, as some providers answer).
	 */
	public static class Media extends ContentProvider {
		static String picked;

		public boolean onCreate() { return true; }
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// Answers any call by returning the given path as a file Uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
			if (picked == null) {
				return null;
			}
			// The row holds only picked, so it fits a query that asks for one column.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] {picked});
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void startServer() {
		Robolectric.setupContentProvider(Media.class, "media");
		// Port 0 lets the server take any free port, which port() then reports.
		server = BackendServer.start(0);
		// Plain HTTP connections go through this proxy, so the local server answers whatever host
		// the app names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() throws InterruptedException {
		server.stop();
		// replies still on their way fail at once and reach this test's looper, not the next test's start
		Thread.sleep(100);
		// Runs the failure callbacks queued by requests to the stopped server before the next test
		// begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds; replies arrive from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten-second limit; a condition that still fails by then ends the test with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each pass runs the queued main-looper tasks, then sleeps 10 ms so that worker
			// threads can post their replies.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle after success, so that work queued by the reply that met the condition
		// also runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves the login the way LoginCallback does. */
	protected static void loggedIn(String user, String password) {
		// Stores the username and the md5 of the password as both password and repassword.
		BaseApplication.getPreferences().edit().putString("username", user)
				.putString("password", Md5Util.md5(password)).putString("repassword", Md5Util.md5(password)).commit();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup() takes the activity through create, start and resume, so its views exist when
		// this returns.
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity the app asked to start, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The texts of the visible text views under a view, in layout order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view ends the walk down its branch, so texts under an invisible parent are
		// skipped even when the child views themselves are visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
