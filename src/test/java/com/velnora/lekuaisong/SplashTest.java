/*
 * Robolectric tests of the first screen. A fresh install shows a three-page ViewPager guide, and
 * only its last page's button opens login. A saved user name without a password shows a plain
 * splash instead and opens login after a delay.
 */
package com.velnora.lekuaisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velnora.lekuaisong.base.BaseApplication;

import org.junit.Test;

import java.time.Duration;

/** The start: the guide on a fresh install, the splash when a user name is saved. */
public class SplashTest extends AppTest {

	@Test
	public void freshInstallShowsThreeGuidePagesAndTheLastOneOpensLogin() {
		// With no saved user name, the content's first child is the guide pager.
		SplashActivity splash = start(SplashActivity.class);
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		ViewPager guide = (ViewPager) content.getChildAt(0);
		assertEquals(3, guide.getAdapter().getCount());

		// Jumps to the last page and idles so the pager lays out its pages.
		guide.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View button = null;
		// Scans every page the pager holds for a visible iv_btn. A second visible button fails the
		// assertNull, and with none, button stays null.
		for (int i = 0; i < guide.getChildCount(); i++) {
			View pageButton = guide.getChildAt(i).findViewById(R.id.iv_btn);
			if (pageButton.getVisibility() == View.VISIBLE) {
				assertNull("only page three has the button", button);
				button = pageButton;
			}
		}
		button.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void savedUserWithoutPasswordSeesTheSplashThenLogin() {
		BaseApplication.getPreferences().edit().putString("username", USER).commit();
		SplashActivity splash = start(SplashActivity.class);
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		assertFalse(content.getChildAt(0) instanceof ViewPager);
		// Nothing starts at once. Login opens only after the clock moves 2 seconds, so the splash
		// waits more than zero and at most 2 s.
		assertNull(nextStarted());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
