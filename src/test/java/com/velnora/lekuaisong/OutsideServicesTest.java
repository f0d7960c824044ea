/*
 * Drives the app's map screens, location service, push receiver and push service under
 * Robolectric, and checks what ends up on the AMap, in the backend store, in the notification
 * manager and in the speech synthesizer. The helper here writes the shared current location in
 * BaseApplication before a screen that reads it is started. The helper idle drains the paused main
 * looper, so callbacks posted from asynchronous results have run before anything is asserted. The
 * push-service tests write the bell and vibration flags to preferences first, then create and
 * start PushService with its text.
 */
package com.velnora.lekuaisong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.AutoCompleteTextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.iflytek.cloud.SpeechSynthesizer;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.service.LocationService;
import com.velnora.lekuaisong.service.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** What goes through the AMap, Getui and iFlytek stand-ins: shop route, address map, location reports, push, spoken notice. */
public class OutsideServicesTest extends AppTest {
	/**
	 * Points are compared by the text of their toString, and a route by the bracketed list of its
	 * points, so SHENNAN is the courier point that here() sets and HUAQIANG is the shop or
	 * geocoded address.
	 */
	static final String HUAQIANG = "lat/lng: (22.543096,114.085947)", SHENNAN = "lat/lng: (22.540503,114.057868)";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The location object is shared through BaseApplication, so these values persist into later
	 * steps; (0, 0) is what the tests use when there is no fix.
	 */
	static void here(double lat, double lng) {
		BaseApplication.getCurrentLocation().setCurLatitude(lat);
		BaseApplication.getCurrentLocation().setCurLongitude(lng);
	}

	static AMap map(BaseActivity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/**
	 * Runs every task queued on the main looper, including map callbacks and toasts posted after
	 * searches finish.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shopRouteButtonDrawsWalkFromHereToShop() {
		loggedIn(USER, PASSWORD);
		here(22.540503, 114.057868);
		Bundle info = new Bundle();
		info.putString("orderId", "1001");
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("Info", info));
		// The shop name shows up only after the order detail for id 1001 has loaded, so the route
		// button is not clicked on an empty screen.
		waitFor(() -> texts(detail.findViewById(android.R.id.content)).contains("华强北美食城"));
		detail.findViewById(R.id.shop_route).performClick();
		// The click only requests the map screen; nextStarted returns that intent and start
		// launches ActivityForMap with the extras the detail screen put in it.
		ActivityForMap shop = start(ActivityForMap.class, nextStarted());
		idle();
		AMap map = map(shop, R.id.simple_route_map);
		assertEquals(1, map.getRoutes().size());
		// Exactly one route, running from the courier's point to the shop, while the camera stays
		// centred on the courier.
		assertEquals("[" + SHENNAN + ", " + HUAQIANG + "]", map.getRoutes().get(0).toString());
		assertEquals(SHENNAN, map.getCameraPosition().target.toString());
	}

	@Test
	public void shopRouteWithoutLocationFixShowsFailure() {
		here(0, 0);
		// The shop coordinates are passed straight as extras, so the failure can only come from
		// the (0, 0) current location.
		ActivityForMap shop = start(ActivityForMap.class,
				new Intent().putExtra("shop_lat", 22.543096).putExtra("shop_lng", 114.085947));
		idle();
		assertEquals("路线计算失败,检查参数情况", ShadowToast.getTextOfLatestToast());
		assertTrue(map(shop, R.id.simple_route_map).getRoutes().isEmpty());
	}

	@Test
	public void addressMapFindsCityPointTipsAndRoute() {
		here(22.540503, 114.057868);
		GoeCodeMapActivity geo = start(GoeCodeMapActivity.class, new Intent().putExtra("address", "深圳市福田区华强北路1号"));
		idle();
		AMap map = map(geo, R.id.simple_map);
		// Marker 1 is the courier and marker 0 is the geocoded address, and the route runs between
		// them in that order.
		assertEquals(SHENNAN, map.getMarkers().get(1).getPosition().toString());
		assertEquals(HUAQIANG, map.getMarkers().get(0).getPosition().toString());
		assertEquals("[" + SHENNAN + ", " + HUAQIANG + "]", map.getRoutes().get(0).toString());

		AutoCompleteTextView input = geo.keyWordInput;
		// Typing a keyword asks for input tips; after idle the adapter holds the two Luohu
		// suggestions in this order.
		input.setText("罗湖");
		idle();
		assertEquals(2, input.getAdapter().getCount());
		assertEquals("深圳市罗湖区东门步行街", input.getAdapter().getItem(0));
		assertEquals("深圳市罗湖区国贸大厦", input.getAdapter().getItem(1));
	}

	@Test
	public void addressMapReportsUnknownAndEmptyAddress() {
		here(22.540503, 114.057868);
		GoeCodeMapActivity geo = start(GoeCodeMapActivity.class, new Intent().putExtra("address", "火星基地"));
		idle();
		assertEquals("没有查询到任何结果。。", ShadowToast.getTextOfLatestToast());
		assertTrue(map(geo, R.id.simple_map).getRoutes().isEmpty());

		// A lone space counts as too short, so the search button answers with a toast.
		geo.keyWordInput.setText(" ");
		geo.findViewById(R.id.search).performClick();
		assertEquals("长度不够，请再输两个字吧！！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationFixIsReportedToServer() {
		loggedIn(USER, PASSWORD);
		here(0, 0);
		start(MainActivity.class);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), intent.getComponent().getClassName());
		// The service is built from the exact intent MainActivity started, so it gets the same
		// extras.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, intent).create();
		Location fix = new Location("gps");
		fix.setLatitude(22.533013);
		fix.setLongitude(113.947027);
		fix.setTime(System.currentTimeMillis());
		// The shadow LocationManager hands the fix to the listeners the service registered.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		try {
			waitFor(() -> {
				double[] last = server.store().lastLocation(USER);
				// The store keeps longitude at index 0 and latitude at index 1, the reverse of the
				// Location setters.
				return last[0] == 113.947027 && last[1] == 22.533013;
			});
			assertEquals(22.533013, BaseApplication.getCurrentLocation().curLatitude, 0);
			assertEquals(113.947027, BaseApplication.getCurrentLocation().curLongitude, 0);
		} finally {
			// Destroyed in finally, so the service's listener is removed even when the wait fails.
			service.destroy();
		}
	}

	@Test
	public void pushPayloadStartsSpeechAndPostsNewOrderNotice() {
		// Scoped to the app's package so that only the app's own receiver gets it; the payload
		// travels as raw bytes.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.lekuaisong").setPackage(app.getPackageName())
				.putExtra("action", 10001).putExtra("payload", "您有新订单".getBytes())
				.putExtra("taskid", "t1").putExtra("messageid", "m1"));
		idle();
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), push.getComponent().getClassName());
		assertEquals("您有新订单", push.getStringExtra("text"));
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1213);
		assertEquals("示例应用有新订单来了", shadowOf(notice).getContentTitle());
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void clientIdMessageSetsLoginClientId() {
		// Cleared first, so the asserts below can only pass on what this splash start sets.
		LoginActivity.clientId = null;
		LoginActivity.hasClientId = false;
		start(SplashActivity.class);
		idle();
		assertEquals(app.getSharedPreferences("getui_stub", 0).getString("clientid", null), LoginActivity.clientId);
		assertNotNull(LoginActivity.clientId);
		assertTrue(LoginActivity.hasClientId);
	}

	ServiceController<PushService> push(boolean bell, boolean shake, String text) {
		// commit writes synchronously, so both flags are stored before the service is created; the
		// key names are used exactly as the app reads them.
		BaseApplication.getPreferences().edit().putBoolean("isBellOn", bell).putBoolean("isSheckOn", shake).commit();
		return Robolectric.buildService(PushService.class, new Intent().putExtra("text", text)).create().startCommand(0, 1);
	}

	@Test
	public void pushServiceSpeaksVibratesAndStopsWhenBothDone() {
		PushService service = push(true, true, "新订单来了").get();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibration for 5000 ms starts at once, but speech only runs once the looper is idled, and
		// the service stops itself only after both are done.
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(5000, shadowOf(vibrator).getMilliseconds());
		idle();
		assertEquals("新订单来了", SpeechSynthesizer.getLastText());
		assertFalse(shadowOf(service).isStoppedBySelf());
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void pushServiceWithBellAndVibrationOffStopsAtOnce() {
		PushService service = push(false, false, "静音订单").get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// Compared with inequality rather than null, since the synthesizer's last text can remain
		// from an earlier test.
		assertNotEquals("静音订单", SpeechSynthesizer.getLastText());
	}
}
