/*
 * Drives the main screen's tabs against the backend server: the open-order list of the grab tab,
 * the work switch, grabbing, the filter, voice clips and the my-orders pager with its processing,
 * success and cancelled lists. Lists are read through ids, which skips the header at position 0
 * and the footer at the end, and rows are reached by scrolling with at. A refresh is a synthetic
 * pull from the first row, and paging is a tap on the footer. Seeded open orders run from 1112
 * down to 1101 in pages of ten. Orders taken for the second courier and a stopped server imitate
 * other clients.
 */
package com.velnora.lekuaisong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.GetOrderList;
import com.velnora.lekuaisong.bean.HasOrderList;
import com.velnora.lekuaisong.fragment.GetOrderFragment;
import com.velnora.lekuaisong.fragment.HasOrderFragment;
import com.velnora.lekuaisong.fragment.MeFragment;
import com.velnora.lekuaisong.fragment.OrderFragment;
import com.velnora.lekuaisong.widget.CustomSwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main tabs, open orders, grabbing, the filter, voice clips and my orders. */
public class OrderListTest extends AppTest {
	/**
	 * A second courier, used to take orders away from the logged-in one.
	 */
	private static final String OTHER = "13900139000";

	private MainActivity main(boolean work) {
		loggedIn(USER, PASSWORD);
		// The work flag is committed before the activity starts, so the grab tab opens in the
		// working or stopped state asked for.
		BaseApplication.getPreferences().edit().putBoolean("isWork", work).commit();
		return start(MainActivity.class);
	}

	private static ListView loaded(View list) {
		// The header and footer make 2 items, so more than 2 means at least one row has loaded.
		waitFor(() -> ((ListView) list).getCount() > 2);
		return (ListView) list;
	}

	/** The order ids of the rows, top down (the header and footer left out). */
	private static List<Long> ids(ListView list) {
		List<Long> ids = new ArrayList<>();
		for (int i = 1; i < list.getCount() - 1; i++) {
			Object o = list.getItemAtPosition(i);
			// Grab-tab rows hold OrderInfo with a long id; my-orders rows hold HasOrderInfo, whose
			// id is widened to long.
			ids.add(o instanceof GetOrderList.MyData.OrderInfo ? ((GetOrderList.MyData.OrderInfo) o).order_id
					: (long) ((HasOrderList.MyData.HasOrderInfo) o).order_id);
		}
		return ids;
	}

	private static List<Long> range(long from, long to) {
		List<Long> ids = new ArrayList<>();
		// The range is descending and inclusive: range(1112, 1103) is the ten ids 1112 down to
		// 1103.
		for (long id = from; id >= to; id--) {
			ids.add(id);
		}
		return ids;
	}

	/** Scrolls the row to the screen and returns its view. */
	private static View row(ListView list, long id) {
		// One is added for the header. An id not in the list gives -1, and so position 0, the
		// header.
		return at(list, ids(list).indexOf(id) + 1);
	}

	private static View at(ListView list, int position) {
		// The selection is capped at the last row, count minus 2. 100 ms of looper time lets the
		// list lay out before the child is read relative to the first visible position.
		list.setSelection(Math.min(position, list.getCount() - 2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Scrolls to the end, taps the footer, waits until it has its text back and scrolls to the end again. */
	private static void loadMore(ListView list) {
		View footer = at(list, list.getCount() - 1);
		footer.performClick();
		// The wait ends once the footer shows text again, and the second scroll to the end lays
		// out the rows that just arrived.
		waitFor(() -> !texts(footer).isEmpty());
		at(list, list.getCount() - 1);
	}

	private static String footer(ListView list) {
		return texts(at(list, list.getCount() - 1)).get(0);
	}

	/** 1 for the normal row layout, 2 voice, 3 errand. */
	private static int layout(View row) {
		// The errand layout has a description, the normal one a shop address, and the voice layout
		// neither.
		return row.findViewById(R.id.description) != null ? 3 : row.findViewById(R.id.shop_address) != null ? 1 : 2;
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** Pulls the list down from its first row and lets go. */
	private static void pull(ListView list) {
		at(list, 1);
		touch(list, MotionEvent.ACTION_DOWN, 0);
		// 30 moves of 50 pixels take the finger from y 0 to 1500, a 1500-pixel pull before the
		// release.
		for (int y = 50; y <= 1500; y += 50) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 1500);
	}

	private static void tap(View view) {
		// The switch reacts to touch events, so it gets a down and an up rather than performClick.
		touch(view, MotionEvent.ACTION_DOWN, 1);
		touch(view, MotionEvent.ACTION_UP, 1);
	}

	private static Dialog dialogAfter(Dialog before) {
		// Waits for a showing dialog other than the one passed in; passing the previous dialog
		// lets a loop wait for each new one.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void mainShowsTheGrabTabFirstThenMyOrdersAndMe() {
		MainActivity main = main(false);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.rg_check);
		assertEquals(Arrays.asList("抢单", "我的订单", "我的"), texts(tabs));
		assertTrue(current(main) instanceof GetOrderFragment);
		main.findViewById(R.id.rb_get_order).performClick();
		assertTrue(current(main) instanceof OrderFragment);
		main.findViewById(R.id.rb_me).performClick();
		assertTrue(current(main) instanceof MeFragment);
	}

	private static Fragment current(MainActivity main) {
		// Idling lets the fragment transaction from the click complete before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	@Test
	public void openOrdersRefreshAndPageByTheSmallestIdShown() {
		ListView list = loaded(main(true).findViewById(R.id.xlv_content));
		// The first page is 1112 to 1103, and one more page adds 1102 and 1101.
		assertEquals(range(1112, 1103), ids(list));
		loadMore(list);
		assertEquals(range(1112, 1101), ids(list));

		// Once the second courier takes 1112 it leaves the open list. The refreshed first page is
		// then 1111 to 1102, and one more page adds only 1101.
		server.store().take(1112, OTHER);
		pull(list);
		waitFor(() -> ids(list).equals(range(1111, 1102)));
		loadMore(list);
		assertEquals(range(1111, 1101), ids(list));
		// Nothing older is left: the footer says so and the ids stay the same.
		loadMore(list);
		assertEquals("没有更多数据了", footer(list));
		assertEquals(range(1111, 1101), ids(list));
		// A refresh resets paging and the footer's text.
		pull(list);
		waitFor(() -> ids(list).equals(range(1111, 1102)));
		assertEquals("查看更多", footer(list));
	}

	@Test
	public void theSwitchStopsAndStartsWorkAndNoListIsAskedWhileStopped() throws Exception {
		MainActivity main = main(false);
		View working = main.findViewById(R.id.ll_srart_work), stopped = main.findViewById(R.id.rl_stop_work);
		View button = main.findViewById(R.id.btn_iswork);
		ListView list = (ListView) main.findViewById(R.id.xlv_content);
		assertEquals(View.VISIBLE, stopped.getVisibility());
		// Half a second with the looper idled gives any request time to arrive, yet the list still
		// holds only the header and footer.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());

		// Starting work loads the list, sets the server's work status to 1 and saves the flag.
		tap(button);
		loaded(list);
		assertEquals(View.VISIBLE, working.getVisibility());
		assertEquals(View.GONE, stopped.getVisibility());
		assertEquals(1, server.store().courier(USER).work_status);
		assertTrue(BaseApplication.getPreferences().getBoolean("isWork", false));
		loadMore(list);

		// Stopping sets the status to 0. Starting again loads the first page afresh, not the 12
		// rows loaded before.
		tap(button);
		waitFor(() -> stopped.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, working.getVisibility());
		assertEquals(0, server.store().courier(USER).work_status);
		assertFalse(BaseApplication.getPreferences().getBoolean("isWork", true));
		tap(button);
		waitFor(() -> working.getVisibility() == View.VISIBLE);
		waitFor(() -> ids(list).equals(range(1112, 1103)));

		// two quick taps: the slider ends where it started, as the state does
		Field slider = CustomSwitchButton.class.getDeclaredField("slideX");
		// slideX is private in CustomSwitchButton. It is read only after a second has passed, once
		// any slide has ended.
		slider.setAccessible(true);
		Thread.sleep(1000);
		int slideX = slider.getInt(button);
		tap(button);
		tap(button);
		Thread.sleep(1000);
		assertEquals(slideX, slider.getInt(button));
	}

	@Test
	public void grabTakesTheOrderAndViewOrderOpensItsDetail() {
		ListView list = loaded(main(true).findViewById(R.id.xlv_content));
		loadMore(list);
		// Order 1112 sits on the second page, hence the load first.
		row(list, 1112).findViewById(R.id.btn_get_order).performClick();
		Dialog dialog = dialogAfter(null);
		// the courier had five orders in progress
		assertEquals("6", ((TextView) dialog.findViewById(R.id.tv_count)).getText().toString());
		assertEquals(USER, server.store().order(1112).courier);
		// The grabbed order leaves the open list, which reloads its first page.
		waitFor(() -> ids(list).equals(range(1111, 1102)));

		dialog.findViewById(R.id.btn_view_order).performClick();
		Intent detail = nextStarted();
		assertEquals(ErrandOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// 1112 is an errand order, so its detail screen is the errand one; the id travels as a
		// string in the Info bundle.
		assertEquals("1112", detail.getBundleExtra("Info").getString("orderId"));
	}

	@Test
	public void grabbingAnOrderTakenMeanwhileShowsTheServersMessage() {
		ListView list = loaded(main(true).findViewById(R.id.xlv_content));
		server.store().take(1112, OTHER);
		row(list, 1112).findViewById(R.id.btn_get_order).performClick();
		waitFor(() -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
		// The other courier keeps the order.
		assertEquals(OTHER, server.store().order(1112).courier);

		server.stop();
		row(list, 1111).findViewById(R.id.btn_get_order).performClick();
		waitFor(() -> "连接服务器失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		// No grab dialog was shown at any point in this test.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void rowLayoutAndDetailScreenFollowOrderType() {
		Class<?>[] screens = {OrderDetailActivity.class, VoiceOrderDetailActivity.class, ErrandOrderDetailActivity.class};
		MainActivity main = main(true);
		ListView list = loaded(main.findViewById(R.id.xlv_content));
		Dialog dialog = null;
		for (int type = 1; type <= 3; type++) {
			// Orders 1110, 1111 and 1112 give normal, voice and errand rows in turn. Each grab
			// opens a new dialog whose view button starts the matching detail screen.
			View row = row(list, 1109 + type);
			assertEquals(type, layout(row));
			row.findViewById(R.id.btn_get_order).performClick();
			dialog = dialogAfter(dialog);
			dialog.findViewById(R.id.btn_view_order).performClick();
			assertEquals(screens[type - 1].getName(), nextStarted().getComponent().getClassName());
		}

		main.findViewById(R.id.rb_get_order).performClick();
		ListView processing = myOrders(main, 0);
		// The three just grabbed head the processing list, above the seeded 1019 to 1015.
		assertEquals(Arrays.asList(1112L, 1111L, 1110L, 1019L, 1018L, 1017L, 1016L, 1015L), ids(processing));
		for (int type = 1; type <= 3; type++) {
			// Seeded 1017, 1018 and 1019 have the three layouts. In my orders the grab button is
			// hidden, and tapping a row opens the detail.
			View row = row(processing, 1016 + type);
			assertEquals(type, layout(row));
			assertEquals(View.GONE, row.findViewById(R.id.btn_get_order).getVisibility());
			// Item clicks use the adapter position, which is the id's index plus one for the
			// header.
			processing.performItemClick(row, ids(processing).indexOf(1016L + type) + 1, 0);
			Intent detail = nextStarted();
			assertEquals(screens[type - 1].getName(), detail.getComponent().getClassName());
		}
	}

	@Test
	public void filterShowsTheSavedSettingsAndTheOpenListFollowsTheNewOnes() {
		MainActivity main = main(true);
		ListView list = loaded(main.findViewById(R.id.xlv_content));
		main.findViewById(R.id.tv_filter).performClick();
		OrderFilterActivity filter = start(OrderFilterActivity.class, nextStarted());
		waitFor(() -> filter.findViewById(R.id.et_minincount) != null);
		TextView min = (TextView) filter.findViewById(R.id.et_minincount);
		TextView radius = (TextView) filter.findViewById(R.id.et_maxrange);
		// The form shows the courier's saved minimum fee and radius.
		assertEquals("5", min.getText().toString());
		assertEquals("20", radius.getText().toString());

		min.setText("");
		// An empty minimum is refused and nothing is saved.
		filter.findViewById(R.id.btn_submit).performClick();
		assertEquals("设置不符合标准", ShadowToast.getTextOfLatestToast());
		min.setText("6");
		radius.setText("8");
		filter.findViewById(R.id.btn_submit).performClick();
		waitFor(filter::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("6", server.store().courier(USER).min_deduct);
		assertEquals("8", server.store().courier(USER).delivery_radius);

		// a fee of at least 6 from a shop within 8 km of 深南大道6008号; the distance only where the position is known
		pull(list);
		// Comparing both lists, 1112, 1109, 1106 and 1103 meet the fee but lie outside the radius;
		// with no latitude they come back.
		waitFor(() -> ids(list).equals(Arrays.asList(1111L, 1108L, 1105L, 1102L)));
		server.store().courier(USER).latitude = null;
		pull(list);
		waitFor(() -> ids(list).equals(Arrays.asList(1112L, 1111L, 1109L, 1108L, 1106L, 1105L, 1103L, 1102L)));
	}

	@Test
	public void voiceClipIsDownloadedOnceAndPlayedAndAMissingOneLeavesNoFile() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Every player the app creates is recorded, to tell whether a second tap reuses the first
		// player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		File dir = new File(Environment.getExternalStorageDirectory(), "voice");
		File clip = new File(dir, "v1111.wav"), missing = new File(dir, "v0.wav");
		// The clip reports two seconds, so it can play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Pointing order 1108 at a clip the server lacks makes its download fail.
		server.store().order(1108).voice_url = "http://img.courier.example/voice/v0.wav";
		ListView list = loaded(main(true).findViewById(R.id.xlv_content));

		row(list, 1111).findViewById(R.id.iv_play_voice).performClick();
		// The first tap downloads the clip, creates one player and starts it.
		waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
		assertArrayEquals(server.store().file("/voice/v1111.wav"), Files.readAllBytes(clip.toPath()));
		row(list, 1108).findViewById(R.id.iv_play_voice).performClick();
		waitFor(() -> "音频文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed download leaves no partial file behind.
		assertFalse(missing.exists());

		players.get(0).pause();
		// With the server down, a second tap on 1111 sets the first player playing again from the
		// downloaded file, so no second download is needed.
		server.stop();
		row(list, 1111).findViewById(R.id.iv_play_voice).performClick();
		assertTrue(players.get(0).isPlaying());
	}

	/** Taps the row's clip, which the player cannot read once it is downloaded. */
	private static void playUnreadable(ListView list, long id) {
		File clip = new File(Environment.getExternalStorageDirectory(), "voice/v" + id + ".wav");
		// Registers an IOException for the clip's downloaded path so that preparing fails.
		// Counting toasts makes the wait end on a new one.
		ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getAbsolutePath()), new IOException("unreadable"));
		int toasts = ShadowToast.shownToastCount();
		row(list, id).findViewById(R.id.iv_play_voice).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("文件不可读", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreadableClipIsNotPlayedInAnyList() {
		// a player that is not prepared refuses to start, as Android's does
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		MainActivity main = main(true);
		playUnreadable(loaded(main.findViewById(R.id.xlv_content)), 1111);
		main.findViewById(R.id.rb_get_order).performClick();
		// The processing, success and cancelled tabs each get a voice order: 1018, 1012 and 1014.
		long[] clips = {1018, 1012, 1014};
		for (int tab = 0; tab < clips.length; tab++) {
			playUnreadable(myOrders(main, tab), clips[tab]);
		}
	}

	@Test
	public void myOrdersTabsListByStatusWithRefreshAndLoadMore() {
		loggedIn(USER, PASSWORD);
		BaseApplication.getPreferences().edit().putBoolean("isWork", false).commit();
		// A controller is kept so that the activity can be paused and resumed later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_get_order).performClick();
		ListView processing = myOrders(main, 0);
		assertEquals(Arrays.asList("处理中", "成功", "已取消"), texts(main.findViewById(R.id.tabs)));
		// Processing holds the five seeded in-progress orders, 1019 to 1015.
		assertEquals(range(1019, 1015), ids(processing));
		server.store().take(1101, USER);
		// After 1101 is taken, a refresh puts it first, six in all.
		pull(processing);
		waitFor(() -> ids(processing).get(0) == 1101L);
		assertEquals(6, ids(processing).size());
		// back from an order's detail after loading more: the list is loaded afresh
		loadMore(processing);
		server.store().take(1102, USER);
		HasOrderFragment.needRefresh = true;
		controller.pause().resume();
		// Resuming with needRefresh set reloads from the first page, so 1102 heads seven rows.
		waitFor(() -> ids(processing).get(0) == 1102L);
		assertEquals(7, ids(processing).size());

		ListView success = myOrders(main, 1);
		// The success tab pages like the open list: 1012 to 1003, then 1002 and 1001, then the end
		// footer. The cancelled tab holds 1014 and 1013.
		assertEquals(range(1012, 1003), ids(success));
		loadMore(success);
		assertEquals(range(1012, 1001), ids(success));
		loadMore(success);
		assertEquals("没有更多数据了", footer(success));
		assertEquals(range(1014, 1013), ids(myOrders(main, 2)));

		// a drag across the tabs that is cancelled leaves the pager free for swipes
		View strip = main.findViewById(R.id.tabs);
		long now = SystemClock.uptimeMillis();
		// A down at x 10, a move to x 200, then a cancel, all at y 10; e[1] is the x coordinate.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_CANCEL, 200}}) {
			strip.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], e[1], 10, 0));
		}
		assertFalse(((ViewPager) main.findViewById(R.id.pager)).isFakeDragging());
	}

	private static ListView myOrders(MainActivity main, int tab) {
		// The first idle finishes any pending tab or fragment change, and the second finishes the
		// page change the click causes.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment orders = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		// "android:switcher:" plus the pager id and the position is the tag FragmentPagerAdapter
		// gives its pages. That finds the tab's fragment, whose view is the list.
		Fragment page = orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return loaded(page.getView());
	}
}
