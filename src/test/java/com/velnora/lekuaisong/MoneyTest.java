/*
 * Drives the courier's money screens end to end against a backend server, checking both what each
 * screen shows and what the server's store holds afterwards. Small helpers open a screen from an
 * account entry, answer the pickers of the bank card form, and pull or page an XListView with
 * synthetic touches and clicks. Several tests set static fields of CashActivity before starting
 * it, so the screen starts from that value and not from what an earlier test left there. Tests
 * that stop the server start it again on the same port so the app's later requests still reach it.
 */
package com.velnora.lekuaisong;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lewaimai.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

/** Money screens: balances, statistics, bank card, withdrawal and the histories. */
public class MoneyTest extends AppTest {

	/**
	 * Reads the shown text of a view by id; the cast fails if the id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks an entry of the account screen and starts the screen it opens. */
	private static <T extends Activity> T open(Activity account, int item, Class<T> type) {
		// The click only asks for the next screen. The intent it started is taken, checked to name
		// the expected class and then used to start that activity, so the screen sees the extras
		// the click put there.
		account.findViewById(item).performClick();
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Clicks a field of the bank card form, picks the item in the list it opens and hands the pick back. */
	private static void pick(BindCardActivity form, int field, String item) {
		form.findViewById(field).performClick();
		// A one-element array holds the intent because the lambda given to waitFor can only assign
		// through an effectively final holder. The picker is started asynchronously, so the poll
		// repeats until an intent appears.
		Intent[] started = {null};
		waitFor(() -> (started[0] = nextStarted()) != null);
		SelectBankActivity select = start(SelectBankActivity.class, started[0]);
		ListView list = (ListView) select.findViewById(R.id.lv_address);
		// The item is chosen by its index in the picker's own items list; a name not in that list
		// gives index -1.
		list.performItemClick(null, select.items.indexOf(item), 0);
		// The picker must finish on a pick. Its result code and intent are then delivered to the
		// form under the same request intent, as if the system returned them.
		assertTrue(select.isFinishing());
		shadowOf(form).receiveResult(started[0], shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
	}

	/** Scrolls to the top of the list, pulls it down and lets go. */
	private static void pull(XListView list) {
		// The list scrolls up 400 pixels per try until the first row is at the top, because the
		// pull only starts a refresh from there.
		waitFor(() -> {
			list.scrollListBy(-400);
			return list.getFirstVisiblePosition() == 0;
		});
		// All three events share one down time. ACTION_DOWN is 0, so the press lands at y 10 and
		// the move and release at y 1000, a 990-pixel pull.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, action == 0 ? 10 : 1000, 0));
		}
	}

	/** Scrolls to the end of the list, as a courier does before loading more, and clicks the footer. */
	private static void loadMore(XListView list) {
		// Selecting the second-to-last position brings the footer on screen. The condition holds
		// at once, so only waitFor's own processing runs before the last child, the footer, is
		// clicked.
		list.setSelection(list.getCount() - 2);
		waitFor(() -> true);
		list.getChildAt(list.getChildCount() - 1).performClick();
	}

	@Test
	public void withdrawingFromTheAccountScreenLowersTheBalanceItShows() {
		// This courier starts with a balance of 68.50, made of 58.50 withdrawable plus 10.00
		// frozen.
		loggedIn(USER, PASSWORD);
		// The static flag is cleared so the account screen starts without a balance change pending
		// from earlier tests.
		CashActivity.isBalanceChanged = false;
		ActivityController<AccountInfoActivity> controller =
				Robolectric.buildActivity(AccountInfoActivity.class).setup();
		AccountInfoActivity account = controller.get();
		// The balance arrives asynchronously; waiting on the activity's balanceText field keeps
		// the views from being read before it does.
		waitFor(() -> account.balanceText.length() > 0);
		assertEquals(asList("68.50", "58.50", "10.00"),
				asList(text(account, R.id.balance), text(account, R.id.cash_able), text(account, R.id.freeze)));

		CashActivity cash = open(account, R.id.ii_cash, CashActivity.class);
		// The cash screen's views exist only after its data arrives, so the view is checked for
		// null before its text is read.
		waitFor(() -> cash.findViewById(R.id.tv_bank_name) != null && text(cash, R.id.tv_bank_name).length() > 0);
		assertEquals("中国工商银行(6222024000012345678)", text(cash, R.id.tv_bank_name));
		((TextView) cash.findViewById(R.id.et_cash_num)).setText("10");
		cash.findViewById(R.id.bt_cash).performClick();
		waitFor(cash::isFinishing);
		assertEquals("申请提交成功，请耐心等待。", ShadowToast.getTextOfLatestToast());
		// Withdrawing 10 takes it from the withdrawable amount: 58.50 becomes 48.50. The request
		// is the fourth in the store, at index 3, after the three it started with.
		assertEquals("48.50", server.store().balance(USER));
		assertEquals("10.00", server.store().withdrawals(USER).get(3).value);

		// Cycling the controller through stop and restart makes the account screen load again. The
		// total stays 68.50 while the frozen amount goes from 10.00 to 20.00.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> text(account, R.id.cash_able).equals("48.50"));
		assertEquals(asList("68.50", "20.00"), asList(text(account, R.id.balance), text(account, R.id.freeze)));
	}

	@Test
	public void statisticsShowTheCountsSumsAndRankTheServerComputes() {
		loggedIn(USER, PASSWORD);
		MyAccountActivity stat = start(MyAccountActivity.class);
		// The rank view exists only once the server's statistics have arrived.
		waitFor(() -> stat.findViewById(R.id.tv_user_rank) != null);
		// The order is today's count, today's sum, the total count, the total sum and the rank, as
		// the store computes them for this courier.
		assertEquals(asList("2", "¥17.00", "12", "¥98.50", "1"),
				asList(text(stat, R.id.tv_today_count), text(stat, R.id.tv_today_sum), text(stat, R.id.tv_total_count),
						text(stat, R.id.tv_total_sum), text(stat, R.id.tv_user_rank)));
	}

	@Test
	public void bindingACardFromPickedRegionBankAndBranchShowsTheCardAlsoOnTheCashScreen() {
		start(SplashActivity.class); // copies province_city_zone.db
		// This courier has no card bound, so the form opens in edit mode.
		loggedIn("13900139000", "654321");
		// The account screen's bind entry is only checked to start the form. The form itself is
		// reached through the cash screen so that its result can be returned there later.
		start(AccountInfoActivity.class).findViewById(R.id.ii_bind_card).performClick();
		assertEquals(BindCardActivity.class.getName(), nextStarted().getComponent().getClassName());
		CashActivity cash = start(CashActivity.class);
		waitFor(() -> cash.findViewById(R.id.ll_bindbank) != null);
		BindCardActivity form = open(cash, R.id.ll_bindbank, BindCardActivity.class);
		waitFor(() -> form.findViewById(R.id.ll_edit) != null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_edit).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.ll_show).getVisibility());

		((TextView) form.findViewById(R.id.et_user_name)).setText("李娜");
		((TextView) form.findViewById(R.id.et_card_number)).setText("6222024000099998888");
		((TextView) form.findViewById(R.id.et_re_card_number)).setText("6222024000099998888");
		// Each pick opens a picker filled by the earlier choice: province, then city, then bank,
		// then branch. The branch pick fills the interbank code that is checked next.
		pick(form, R.id.tv_address_province, "广东省");
		pick(form, R.id.tv_address_city, "深圳市");
		pick(form, R.id.tv_bank_name, "招商银行");
		pick(form, R.id.tv_sub_bank, "招商银行深圳东门支行");
		assertEquals("308584000302", text(form, R.id.tv_lianhanghao));
		form.findViewById(R.id.btn_bind).performClick();
		// A successful bind swaps the edit layout for the read-only one.
		waitFor(() -> form.findViewById(R.id.ll_show).getVisibility() == View.VISIBLE);
		assertEquals("成功绑定银行卡", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("李娜", "6222024000099998888", "招商银行"), asList(text(form, R.id.tv_show_username),
				text(form, R.id.tv_show_cardnumber), text(form, R.id.tv_show_bankname)));
		// The store keeps the branch name in the bank's bankname field, not the bank's own name.
		assertEquals("招商银行深圳东门支行", server.store().courier("13900139000").bank.bankname);

		shadowOf(cash).receiveResult(form.getIntent(), Activity.RESULT_CANCELED, null); // back to the cash screen
		// Any result makes the cash screen load the card again; it then shows the bank name with
		// the card number in brackets.
		waitFor(() -> text(cash, R.id.tv_bank_name).equals("招商银行(6222024000099998888)"));
	}

	@Test
	public void balanceHistoryPagesByTheSmallestIdShownAndARefreshShowsNewRecords() {
		loggedIn(USER, PASSWORD);
		BalanceChangeRecordActivity history = open(start(AccountInfoActivity.class), R.id.ii_balance_change_record,
				BalanceChangeRecordActivity.class);
		// The adapter is created only when the first page arrives.
		waitFor(() -> history.adapter != null);
		// Pages hold 10 records. Loading more fetches the 6 left, 16 in all, and ids fall strictly
		// down the list because each page is asked for below the smallest id shown.
		assertEquals(10, history.adapter.getCount());
		loadMore(history.listView);
		waitFor(() -> history.records.size() > 10);
		assertEquals(16, history.adapter.getCount());
		for (int i = 1; i < 16; i++) {
			assertTrue(Integer.parseInt(history.records.get(i).id) < Integer.parseInt(history.records.get(i - 1).id));
		}
		loadMore(history.listView);
		// A third request returns nothing; the screen says so by toast and keeps 16.
		waitFor(() -> "没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));

		// Settling withdrawal 3 as failed makes the store add a refund record. It is the newest
		// record, with change type 2 and the reason text the row shows.
		server.store().settleWithdrawal(3, false, "户名不符");
		pull(history.listView);
		// The pull replaces the list with the first page only, 10 records.
		waitFor(() -> history.records.size() == 10);
		assertEquals("2", history.records.get(0).change_type);
		assertTrue(texts(history.listView).contains("变化原因：提现失败，退回账户"));
		loadMore(history.listView);
		waitFor(() -> history.records.size() > 10);
		// Paging on now reaches 17: the 16 earlier records plus the refund.
		assertEquals(17, history.adapter.getCount());
	}

	@Test
	public void withdrawalHistoryShowsANewWithdrawalAfterARefresh() {
		loggedIn(USER, PASSWORD);
		CashChangeRecordActivity history = open(start(AccountInfoActivity.class), R.id.ii_cash_record,
				CashChangeRecordActivity.class);
		waitFor(() -> history.adapter != null);
		List<String> rows = texts(history.listView);
		// Rows come in screen order, so the unprocessed withdrawal is listed above the failed one.
		assertTrue(rows.indexOf("提现结果：未处理") < rows.indexOf("失败原因：银行卡信息有误"));
		assertEquals(3, history.adapter.getCount());

		CashActivity cash = start(CashActivity.class);
		// applyCash is called directly with 20, which skips the button's input checks.
		cash.applyCash("20");
		waitFor(cash::isFinishing);
		pull(history.listView);
		// After the pull the new withdrawal heads a list of 4.
		waitFor(() -> history.adapter.getCount() == 4);
		assertEquals("20.00", history.records.get(0).value);
		assertTrue(texts(history.listView).contains("提现金额：20.00"));
		loadMore(history.listView);
		waitFor(() -> "没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cashRefusesEmptySmallAndLargeAmountsAndAMissingCard() {
		loggedIn(USER, PASSWORD);
		// The screen checks amounts against this static balance. An empty amount, 9 (below the 10
		// minimum) and 59 (above 58.50) each get their own toast.
		CashActivity.balance = "58.50";
		CashActivity cash = start(CashActivity.class);
		waitFor(() -> cash.findViewById(R.id.bt_cash) != null);
		for (String[] c : new String[][] {{"", "提现金额不能为空"}, {"9", "提现金额必需大于10元"}, {"59", "您的余额不足"}}) {
			((TextView) cash.findViewById(R.id.et_cash_num)).setText(c[0]);
			cash.findViewById(R.id.bt_cash).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// The second courier uses the same store but has no card, so even a valid amount of 10 is
		// refused.
		loggedIn("13900139000", "654321");
		CashActivity noCard = start(CashActivity.class);
		waitFor(() -> noCard.findViewById(R.id.bt_cash) != null);
		((TextView) noCard.findViewById(R.id.et_cash_num)).setText("10");
		noCard.findViewById(R.id.bt_cash).performClick();
		assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
		// Neither courier's withdrawal count grew: they are still 3 and 1, as seeded.
		assertEquals(asList(3, 1), asList(server.store().withdrawals(USER).size(),
				server.store().withdrawals("13900139000").size()));
	}

	@Test
	public void aRefusedWithdrawalShowsTheServersMessageAndNetworkLossShowsTheErrorPage() {
		loggedIn(USER, PASSWORD);
		CashActivity.balance = "100"; // older than the server's 58.50
		// With 100 cached, 80 passes the screen's own check and reaches the server, which refuses
		// it against its own 58.50. The screen stays open and nothing is deducted.
		CashActivity cash = start(CashActivity.class);
		waitFor(() -> cash.findViewById(R.id.bt_cash) != null);
		((TextView) cash.findViewById(R.id.et_cash_num)).setText("80");
		cash.findViewById(R.id.bt_cash).performClick();
		waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cash.isFinishing());
		assertEquals("58.50", server.store().balance(USER));

		// The port is kept so the restarted server answers at the address the app already uses.
		int port = server.port();
		server.stop();
		MyAccountActivity stat = start(MyAccountActivity.class);
		waitFor(() -> "连接服务器失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		// The new server is stored in the field so that later store calls in this test use it.
		server = BackendServer.start(port);
		// The error page's button repeats the request; the rank shows once the request succeeds.
		stat.findViewById(R.id.page_bt).performClick();
		waitFor(() -> stat.findViewById(R.id.tv_user_rank) != null);
		assertEquals("1", text(stat, R.id.tv_user_rank));
	}
}
