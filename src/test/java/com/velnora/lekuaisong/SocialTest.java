/*
 * Robolectric tests of the social screens, run against the backend that the inherited server field
 * holds. Each test starts a screen and polls with waitFor until the server's seed data shows up.
 * It then checks the visible texts, the latest toast or dialog, or the server's store, which
 * several tests also change directly. The helpers at the end type and submit (submit), count list
 * rows (rows), search the view tree by text (find) and fake a drag (pull). The comment and
 * invite-code tests also stop or restart the server to reach the failure paths.
 */
package com.velnora.lekuaisong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.fragment.NearFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.framework.Platform;
import server.BackendServer;

/** Comments, my focus, nearby shops and partners, share, invite code and feedback. */
public class SocialTest extends AppTest {

	/**
	 * Runs before every test, so each screen loads as the logged-in USER. The follow, invite-code
	 * and feedback checks then read that user's records in the store.
	 */
	@Before
	public void login() {
		loggedIn(USER, PASSWORD);
	}

	@Test
	public void commentsShowTotalAndStarsThenLoadMoreAndRefresh() {
		CommentActivity a = start(CommentActivity.class);
		// Polls until the list exists, because looking it up earlier could give null and the cast
		// below would hold a null list.
		waitFor(() -> a.findViewById(R.id.xlv_content) != null);
		ListView list = (ListView) a.findViewById(R.id.xlv_content);
		// rows leaves out the header and footer, so 10 is the first page of the 12 comments that
		// the header text announces.
		waitFor(() -> rows(list) == 10);
		List<String> texts = texts(list);
		// The total-count text must sit in the row just before the first reviewer's name, which
		// checks that the header comes before the first comment.
		assertEquals("共有12条评论", texts.get(texts.indexOf("吴先生") - 1));
		assertTrue(texts.contains("总体满意"));
		// Child 1 is the first row after the header. Its rating bar must show 4.5 stars.
		assertEquals(4.5f, ((RatingBar) list.getChildAt(1).findViewById(R.id.rb_point)).getRating(), 0);

		// A negative dy drags upward, which loads the next page, giving 10 + 2 = 12 rows. The
		// positive pull after it refreshes and falls back to the first page of 10.
		pull(list, -3000);
		waitFor(() -> rows(list) == 12);
		pull(list, 3000);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void myFocusListsTheFollowedShops() {
		MyFocusActivity a = start(MyFocusActivity.class);
		waitFor(() -> a.findViewById(R.id.xlv_content) != null);
		ListView list = (ListView) a.findViewById(R.id.xlv_content);
		// The seed data follows two shops, so the first load shows exactly 2 rows.
		waitFor(() -> rows(list) == 2);
		List<String> texts = texts(list);
		assertTrue(texts.contains("海岸城茶餐厅"));
		assertTrue(texts.contains("华强北美食城"));
		assertTrue(texts.contains("已关注"));

		// each pull reloads the list and ends, so that the next pull reloads again
		server.store().shop(6).followers.add(USER);
		pull(list, 3000);
		waitFor(() -> rows(list) == 3);
		server.store().shop(6).followers.remove(USER);
		pull(list, 3000);
		waitFor(() -> rows(list) == 2);
	}

	@Test
	public void nearbyShopsAndPartnersAndFollowingAShopShowsItInMyFocus() {
		BaseActivity host = start(BaseActivity.class);
		// NearFragment is hosted in a bare BaseActivity. commitNow attaches it at once, so root
		// below already contains its views.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NearFragment()).commitNow();
		View root = host.findViewById(android.R.id.content);
		// Both a shop and a partner must appear before the checks run.
		waitFor(() -> texts(root).contains("西乡水果行") && texts(root).contains("李师傅"));
		assertTrue(texts(root).contains("附近的伙伴"));

		// find returns the first follow button in view order, which must belong to shop 6, the
		// shop whose followers are checked below.
		find(root, "关注").performClick();
		waitFor(() -> "关注成功。。".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store().shop(6).followers.contains(USER));

		// A new MyFocusActivity loads from the server, so the followed shop appearing there proves
		// the follow was stored.
		MyFocusActivity focus = start(MyFocusActivity.class);
		waitFor(() -> focus.findViewById(R.id.xlv_content) != null);
		waitFor(() -> texts(focus.findViewById(R.id.xlv_content)).contains("西乡水果行"));
	}

	@Test
	public void shareShowsTheCodeAndEachPlatformReportsTheSdkAnswer() {
		ShareActivity a = start(ShareActivity.class);
		// The code shown is the user's own. The refusal test rejects the same code as one's own.
		waitFor(() -> "LKS8000".equals(((TextView) a.findViewById(R.id.tv_code)).getText().toString()));
		// Each of the five share rows must hand its ShareParams to the Platform stub, which
		// records them in lastShared and posts onComplete.
		for (int id : new int[] {R.id.rl_weichat, R.id.rl_pengyouquan, R.id.rl_qznoe, R.id.rl_sinna,
				R.id.rl_tengxunweibo}) {
			// Cleared for each row, so a value left by the previous row cannot pass the checks.
			Platform.lastShared = null;
			ShadowToast.reset();
			a.findViewById(id).performClick();
			// Idling runs the posted onComplete, which is what shows the success toast.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(Platform.lastShared.text.startsWith("我刚才下载了一个APP叫速达通"));
			assertEquals("http://www.sudatong.example/img/logo.png", Platform.lastShared.imageUrl);
			assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		}
		// The Platform stub only ever answers onComplete, so the error and cancel paths are called
		// directly, with null as the platform.
		a.onError(null, Platform.ACTION_SHARE, new RuntimeException());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		a.onCancel(null, Platform.ACTION_SHARE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherCouriersInviteCodeGivesExperiencePoints() {
		// Read before submitting, so the +50 check holds whatever the seed value is.
		int points = server.store().courier(USER).user_point;
		UserCodeActivity a = start(UserCodeActivity.class);
		submit(a, R.id.et_user_code, "LKS9000");
		// Success is reported by a dialog rather than a toast.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("经验值已发放，请及时查收!", shadowOf(dialog).getMessage().toString());
		assertEquals(points + 50, server.store().courier(USER).user_point);
		// The negative button closes the screen: after idling, the activity is finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void inviteCodeRefusals() {
		UserCodeActivity a = start(UserCodeActivity.class);
		// A blank code (a single space) is refused on the device with an immediate toast, so no
		// waitFor is needed. The three refusals after it come from the server and are awaited.
		submit(a, R.id.et_user_code, " ");
		assertEquals("验证码还没输呢……", ShadowToast.getTextOfLatestToast());
		submit(a, R.id.et_user_code, "LKS8000");
		waitFor(() -> "不能使用自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
		submit(a, R.id.et_user_code, "LKS0000");
		waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With the server down, the request fails with the network toast. No dialog has opened and
		// the screen stays open, so a failure is not taken as success.
		server.stop();
		submit(a, R.id.et_user_code, "LKS9000");
		waitFor(() -> "连接服务器失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(a.isFinishing());
	}

	@Test
	public void feedbackStartedByAnIntentIsStoredAndThanked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdviceActivity.class);
		// Resolving the intent checks that AdviceActivity is declared in the manifest, so it can
		// be opened by an intent and not only built directly.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
		AdviceActivity a = start(AdviceActivity.class, intent);
		submit(a, R.id.et_advice, "希望多一些夜间订单");
		// Submitting with the name field empty is refused at once with a toast.
		assertEquals("我想知道你叫什么名字！", ShadowToast.getTextOfLatestToast());
		// The advice text stays in its field, so this second submit sends both the advice and the
		// name.
		submit(a, R.id.et_post_name, "张师傅");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("感谢你的宝贵意见，我们努力在做",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Reads entry 0, so these checks hold only if the store's feedback list starts empty.
		assertEquals("希望多一些夜间订单", server.store().feedback().get(0).post_content);
		assertEquals("张师傅", server.store().feedback().get(0).post_name);
	}

	@Test
	public void commentsWithTheNetworkDownShowTheErrorPageAndRetryLoadsTheFirstPageOnce() {
		// Stopped before the screen starts, so the very first load fails and the error page with
		// its retry button page_bt takes the list's place.
		server.stop();
		CommentActivity a = start(CommentActivity.class);
		waitFor(() -> a.findViewById(R.id.page_bt) != null);
		assertEquals("连接服务器失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
		// Port 0 takes any free port. The proxy property is then pointed at it so the app's
		// requests reach the new server.
		server = BackendServer.start(0);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Retry must load the first page: 10 rows.
		a.findViewById(R.id.page_bt).performClick();
		waitFor(() -> a.findViewById(R.id.xlv_content) != null);
		ListView list = (ListView) a.findViewById(R.id.xlv_content);
		waitFor(() -> rows(list) == 10);

		pull(list, -3000);
		waitFor(() -> rows(list) == 12);
		// The port is kept so the restarted server takes the same one, since http.proxyPort still
		// names it.
		int port = server.port();
		server.stop();
		// A load-more that fails mid-list also brings up the error page.
		pull(list, -3000);
		waitFor(() -> a.findViewById(R.id.page_bt) != null);
		server = BackendServer.start(port);
		// Retrying after a failed load-more goes back to the first page: 10 rows, not 12.
		a.findViewById(R.id.page_bt).performClick();
		waitFor(() -> a.findViewById(R.id.xlv_content) != null);
		waitFor(() -> rows(list) == 10);
	}

	/** Types into the field and clicks the screen's submit button. */
	private static void submit(Activity a, int field, String text) {
		((TextView) a.findViewById(field)).setText(text);
		// The text is set before the click so the click handler reads it. Every screen passed in
		// needs a btn_submit.
		a.findViewById(R.id.btn_submit).performClick();
	}

	/** List rows less the header and footer. */
	private static int rows(ListView list) {
		// Subtracts the header and footer views that getCount includes, so an empty list gives 0.
		return list.getCount() - 2;
	}

	/** The first visible text view under the root showing exactly this text. */
	private static View find(View v, String text) {
		// Depth-first in child order, so the first match in layout order wins. Returns null when
		// no text view matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Pulls the list down by dy pixels and lets go. */
	private static void pull(View list, float dy) {
		// All events share the timestamp t. The move is split into ten equal steps so the list
		// sees a drag. For example, dy 3000 gives moves at y 310, 610 and so on up to 3010, with
		// the release at 3010.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}
}
