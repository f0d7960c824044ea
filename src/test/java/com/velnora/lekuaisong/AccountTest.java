/*
 * Drives the account screens end to end against a local BackendServer. Each test starts real
 * activities under Robolectric, types into their fields and clicks. It then polls the main looper
 * until a new activity starts, a toast appears, or the server's store changes. The helpers below
 * wrap those steps; login returns the class name of the screen that opened, or null when a toast
 * appeared instead. Every test relies on AppTest's fresh server and its seeded courier
 * USER/PASSWORD.
 */
package com.velnora.lekuaisong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;

import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.base.ResponseHandler;
import com.velnora.lekuaisong.util.Md5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account screens: auto-login, login, push client id, register, reset and change password, settings, update, about. */
public class AccountTest extends AppTest {

	private static SharedPreferences prefs() {
		return BaseApplication.getPreferences();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the next activity the app starts and answers its class name. */
	private static String started() {
		// A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
		// a local variable.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0].getComponent().getClassName();
	}

	private static void waitToast(String text) {
		// Only the latest toast is checked, so a different toast shown afterwards hides an earlier
		// match.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in on the login screen; answers the screen it opens, or null when it shows a toast instead. */
	private static String login(String user, String password) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.et_username, user);
		type(a, R.id.et_password, password);
		// Cleared first so that a toast from an earlier step does not count as this login's
		// answer.
		ShadowToast.reset();
		click(a, R.id.bt_login);
		Intent[] next = new Intent[1];
		// Stops at whichever comes first, a started screen or any toast; if neither appears within
		// 10 seconds, waitFor fails.
		waitFor(() -> (next[0] = nextStarted()) != null || ShadowToast.shownToastCount() > 0);
		// If a screen started, its class is returned even when a toast also appeared.
		return next[0] == null ? null : next[0].getComponent().getClassName();
	}

	@Test
	public void splashLogsInWithTheSavedPasswordOrOpensLoginWhenRefused() {
		loggedIn(USER, PASSWORD);
		// Set to false first so that the assertion below shows the auto-login turned it on.
		prefs().edit().putBoolean("isWork", false).commit();
		start(SplashActivity.class);
		// Advances the main looper's clock by two seconds so that delayed work posted by the
		// splash gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(), started());
		assertTrue(prefs().getBoolean("isWork", false));
		// The seeded courier's id is saved after a successful auto-login.
		assertEquals("1", prefs().getString("user_id", ""));

		// A saved password that the server rejects sends the splash to the login screen instead.
		loggedIn(USER, "654321");
		start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), started());
	}

	@Test
	public void loginChecksEmptyFieldsAndThePasswordThenSavesItAndOpensMain() {
		LoginActivity a = start(LoginActivity.class);
		// With nothing typed, the empty username is the check that fires.
		click(a, R.id.bt_login);
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		// A wrong password makes login return null because only a toast appears, and that toast
		// carries the server's message.
		assertNull(login(USER, "654321"));
		assertEquals("签名错误，请重新登录", ShadowToast.getTextOfLatestToast());

		assertEquals(MainActivity.class.getName(), login(USER, PASSWORD));
		assertEquals(USER, prefs().getString("username", ""));
		assertEquals(Md5Util.md5(PASSWORD), prefs().getString("password", ""));
		// Only the md5 form is stored: no preference value equals the plain password.
		assertFalse(prefs().getAll().containsValue(PASSWORD)); // the typed password itself is not kept
	}

	@Test
	public void theGetuiClientIdIsUploadedAfterLogin() {
		// The static push state is reset so that this run has to obtain and upload a client id
		// itself.
		LoginActivity.hasClientId = false;
		LoginActivity.clientId = null;
		start(SplashActivity.class);
		login(USER, PASSWORD);
		// The upload finishes after login returns, so the test polls the server's store.
		waitFor(() -> !server.store().clientId(USER).isEmpty());
		assertEquals(LoginActivity.clientId, server.store().clientId(USER));
	}

	@Test
	public void registerWithTheCodeTheServerIssuedThenLogIn() {
		String phone = "13600136000";
		RegisterActivity a = start(RegisterActivity.class);
		type(a, R.id.et_phone_number, phone);
		click(a, R.id.btn_get_code);
		waitToast("短信已发送，请注意查收！！");
		String code = server.store().captcha(phone);
		// Appending a digit makes the code wrong, so the first attempt must be refused.
		type(a, R.id.et_code, code + "0");
		type(a, R.id.et_password, "abc123");
		type(a, R.id.et_repassword, "abc123");
		click(a, R.id.btn_register);
		waitToast("验证码错误");

		type(a, R.id.et_code, code);
		click(a, R.id.btn_register);
		waitToast("注册成功，请登录");
		// A successful registration finishes the register screen, and the new account can then log
		// in.
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), login(phone, "abc123"));
	}

	@Test
	public void forgotPasswordSetsTheNewOne() {
		FindPassWordActivity a = start(FindPassWordActivity.class);
		type(a, R.id.et_phone_number, USER);
		click(a, R.id.btn_get_code);
		waitToast("验证码发送成功，请注意查收!");
		type(a, R.id.et_code, server.store().captcha(USER));
		type(a, R.id.et_password, "new456");
		type(a, R.id.et_repassword, "new456");
		click(a, R.id.btn_find_password);
		assertEquals(LoginActivity.class.getName(), started());

		// After the reset, the old password is refused and only the new one works.
		assertNull(login(USER, PASSWORD));
		assertEquals(MainActivity.class.getName(), login(USER, "new456"));
	}

	@Test
	public void changePasswordChecksTheCurrentOneThenOpensLogin() {
		loggedIn(USER, PASSWORD);
		ChangePassWordActivity a = start(ChangePassWordActivity.class);
		// A wrong current password is answered with a toast and no new screen.
		type(a, R.id.et_old_passowrd, "000000");
		type(a, R.id.et_new_password, "abc123");
		type(a, R.id.et_re_new_password, "abc123");
		click(a, R.id.btn_submit);
		waitToast("原密码错误");

		type(a, R.id.et_old_passowrd, PASSWORD);
		click(a, R.id.btn_submit);
		assertEquals(LoginActivity.class.getName(), started());
		// After a change, the saved password is cleared to "", and the server holds the md5 of the
		// new one.
		assertEquals("", prefs().getString("password", null));
		assertEquals(Md5Util.md5("abc123"), server.store().courier(USER).user_passwd);
	}

	@Test
	public void logoutClearsTheClientIdAndPassword() {
		loggedIn(USER, PASSWORD);
		// Marks a client id as already uploaded, so that logout has one to clear on the server.
		LoginActivity.hasClientId = true;
		server.store().courier(USER).clientid = "cid";
		click(start(SettingActivity.class), R.id.btn_exit);
		assertEquals(LoginActivity.class.getName(), started());
		assertEquals("", prefs().getString("password", null));
		// The server-side clear happens after the screen changes, hence the poll.
		waitFor(() -> server.store().clientId(USER).isEmpty());
	}

	@Test
	public void bellAndVibrationSwitchesFlipAndPersist() {
		SettingActivity a = start(SettingActivity.class);
		click(a, R.id.iv_bell);
		click(a, R.id.iv_sheck);
		// Each click flips its switch, so both settings, read here with true as the fallback, are
		// now off.
		assertFalse(prefs().getBoolean("isBellOn", true));
		assertFalse(prefs().getBoolean("isSheckOn", true));
		// A fresh screen must read the saved off state back into both switch drawables.
		a = start(SettingActivity.class);
		for (int id : new int[] {R.id.iv_bell, R.id.iv_sheck}) {
			assertEquals(R.drawable.button_turn_off, shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId());
		}
		click(a, R.id.iv_bell);
		assertEquals(R.drawable.button_turn_on, shadowOf(a.findViewById(R.id.iv_bell).getBackground()).getCreatedFromResId());
		assertTrue(prefs().getBoolean("isBellOn", false));
	}

	/** Answers "立即升级" in the update dialog and checks the installer gets the APK the server serves. */
	private void updateInstallsTheDownloadedApk() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog message is the tips text that the server sent with the version.
		assertEquals("修复问题", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// Skips any other started intents until the installer's ACTION_VIEW intent arrives.
		waitFor(() -> (install[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
		// The installed file must match the served APK byte for byte, which shows the download
		// completed.
		assertArrayEquals(server.store().file("/apk/lekuaisong-latest.apk"),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void mainOffersANewerVersionAndInstallsTheDownloadedFile() throws Exception {
		loggedIn(USER, PASSWORD);
		// Offers 1.0.1 against the app's 1.0.0, so opening the main screen must show the prompt.
		server.store().setVersion("1.0.1", "1.0.0", "修复问题");
		start(MainActivity.class);
		updateInstallsTheDownloadedApk();
	}

	@Test
	public void settingsSaysUpToDateOrInstallsANewerVersion() throws Exception {
		SettingActivity a = start(SettingActivity.class);
		click(a, R.id.ici_update_app);
		waitToast("当前已是最新版本！");
		// When the app is up to date, only the toast appears and no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		server.store().setVersion("1.0.1", "1.0.0", "修复问题");
		click(a, R.id.ici_update_app);
		updateInstallsTheDownloadedApk();
	}

	@Test
	public void aboutShowsTheVersionDialsTheServiceAndOpensTheProtocol() throws Exception {
		AboutLekuaisongActivity a = start(AboutLekuaisongActivity.class);
		assertTrue(texts(a.findViewById(android.R.id.content)).contains("示例跑腿V1.0.0"));
		click(a, R.id.ii_call_phone);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertEquals("tel:4000000000", dial.getDataString());

		click(a, R.id.ii_protocol);
		// The intent that the about screen started is fed into a real ProtocolActivity.
		ProtocolActivity p = start(ProtocolActivity.class, nextStarted());
		String url = shadowOf((WebView) p.findViewById(R.id.wv_protocol)).getLastLoadedUrl();
		assertEquals("file:///android_asset/lekuaisong_protocol.html", url);
		try (InputStream in = p.getAssets().open(url.substring(22))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("乐快送用户协议"));
		}
	}

	// ---- the rules these rest on ----

	@Test
	public void serverDownShowsTheNetworkToastAndLoginStays() {
		// Stopping the server first makes the connection fail, so login returns null and the
		// network toast is the answer.
		server.stop();
		assertNull(login(USER, PASSWORD));
		assertEquals("连接服务器失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void responseHandlerShowsTheServersMessageAndRefusesNonJson() {
		List<String> calls = new ArrayList<String>();
		ResponseHandler handler = new ResponseHandler(BaseApplication.getInstance()) {
			@Override
			public void onSuccess(JSONObject json) {
				calls.add("success");
			}

			@Override
			public void onServerError(JSONObject json) {
				calls.add("server error");
			}
		};
		// A message with what 200 whose body has code 409 goes to onServerError, and its message
		// is shown as a toast.
		handler.handleMessage(Message.obtain(null, 200, "{\"code\":409,\"message\":\"该订单已被抢\"}"));
		assertEquals("该订单已被抢", ShadowToast.getTextOfLatestToast());
		// A non-JSON body reaches neither callback and only shows the parse-error toast.
		handler.handleMessage(Message.obtain(null, 200, "<html>502</html>"));
		assertEquals("解析时错误", ShadowToast.getTextOfLatestToast());
		// A code sent as the string "200" still counts as success.
		handler.handleMessage(Message.obtain(null, 200, "{\"code\":\"200\",\"data\":{}}"));
		// The list shows the order of the calls and that the HTML body added none.
		assertEquals(List.of("server error", "success"), calls);
	}

	@Test
	public void versionsCompareByTheirNumbers() {
		SettingActivity a = start(SettingActivity.class);
		// Parts compare as numbers, so 1.0.9 is older than 1.1.0, and equal versions are not
		// older.
		assertTrue(a.isVersionOlder("1.0.0", "1.0.1"));
		assertTrue(a.isVersionOlder("1.0.9", "1.1.0"));
		assertFalse(a.isVersionOlder("1.0.0", "1.0.0"));
		assertFalse(a.isVersionOlder("1.2.0", "1.1.9"));
	}
}
