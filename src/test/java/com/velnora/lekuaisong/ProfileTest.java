/*
 * Exercises the me tab, the profile screen and the screens it opens, against the backend server
 * that AppTest provides. Each test logs in, drives views and dialogs, then checks both what the
 * screen shows and what the server's store recorded. open clicks a view, checks which activity was
 * asked for and starts it. back waits until the child is finishing and delivers its result code
 * and data to the parent, the way a real result reaches the parent screen. takePhoto answers the
 * camera request by writing a JPEG to the output Uri it asked for. Tests that need the network to
 * fail stop the server and start a new one on the same port, replacing the shared server field.
 */
package com.velnora.lekuaisong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.velnora.lekuaisong.bean.UserInfoBean;
import com.velnora.lekuaisong.region.RegionDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.BackendServer;
import server.Store;

/** The me tab, my profile and the screens it opens. */
public class ProfileTest extends AppTest {
	/**
	 * A second seeded courier, logged in with password 654321; its uploads are stored under
	 * /13900139000/.
	 */
	static final String LI = "13900139000";

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int icon(Activity a, int id) {
		// The resource id the drawable was inflated from, so level and badge icons can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static List<String> screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Width of the bitmap a loaded image shows, 0 while none is shown. */
	static float shownWidth(ImageView v) {
		// Images loaded through the image loader are shown as a RoundedDrawable, so any other
		// drawable means nothing has been loaded yet.
		if (!(v.getDrawable() instanceof RoundedDrawable)) {
			return 0; // a failed load shows the default picture as a plain drawable
		}
		try {
			// mBitmapRect is private, so it is read by reflection; a 16-pixel-wide bitmap gives
			// 16, which is how the seeded avatar is recognised.
			Field rect = RoundedDrawable.class.getDeclaredField("mBitmapRect");
			rect.setAccessible(true);
			return ((RectF) rect.get(v.getDrawable())).width();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	MyDatumActivity profile(String user, String password) {
		loggedIn(user, password);
		MyDatumActivity a = start(MyDatumActivity.class);
		// Waits until the user info has arrived, so callers can read the filled-in fields right
		// away.
		waitFor(() -> a.userInfo != null);
		return a;
	}

	/** Clicks the view and starts the screen it asks for. */
	static <T extends Activity> T open(View v, Class<T> type) {
		v.performClick();
		Intent i = nextStarted();
		// Fails here when the click started a different screen, before that screen is ever
		// launched.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return start(type, i);
	}

	/** Hands a finished child's result back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		// The child's own intent stands in as the request, paired with the result code and data
		// the child set before it finished.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Answers the camera: writes the photo where it was asked to. */
	static void takePhoto(Activity a, View target) throws Exception {
		target.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
		idle();
		// Taking the next started-for-result request removes it, so a later call in the caller
		// returns the crop request that follows.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// Data is null because the photo lives at the output Uri, not in the result.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void meTabShowsTheCourierAndEachRowOpensItsScreen() {
		loggedIn(USER, PASSWORD);
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rb_me).performClick();
		idle();
		// The me tab fills in asynchronously, so the name is awaited before any field is checked.
		waitFor(() -> text(main, R.id.tv_name).length() > 0);
		assertEquals("张伟", text(main, R.id.tv_name));
		assertEquals("白银骑士", text(main, R.id.tv_leval));
		assertEquals(R.drawable.pic_silver_rider, icon(main, R.id.iv_level));
		assertEquals(R.drawable.pic_sure_passed, icon(main, R.id.iv_sure));
		ImageView avatar = (ImageView) main.findViewById(R.id.iv_photo);
		waitFor(() -> shownWidth(avatar) == 16); // the seeded avatar
		// rows and screens are parallel arrays, and each click must start the class at the same
		// index.
		int[] rows = {R.id.my_datum, R.id.ici_account_info, R.id.ici_comment, R.id.ici_focus, R.id.ici_account,
				R.id.ici_share, R.id.ici_code, R.id.ici_about_lewaimai, R.id.ici_stting};
		Class<?>[] screens = {MyDatumActivity.class, AccountInfoActivity.class, CommentActivity.class,
				MyFocusActivity.class, MyAccountActivity.class, ShareActivity.class, UserCodeActivity.class,
				AboutLekuaisongActivity.class, SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void profileTakesANewAvatarAndChangesTheNickname() throws Exception {
		MyDatumActivity a = profile(LI, "654321");
		assertTrue(screen(a).containsAll(Arrays.asList("李师傅", "13900139000", "钢铁骑士", "广东省深圳市罗湖区", "未认证")));

		takePhoto(a, a.findViewById(R.id.rl_photo));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888);
		File saved = new File(a.photoDir, "mytemp.png");
		// A directory at mytemp.png blocks writing the cropped avatar, so the first crop result
		// must end in 上传失败 with nothing stored; deleting it lets the same result succeed.
		assertTrue(saved.mkdir()); // the cropped avatar cannot be written there
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.store().file("/13900139000/icon.jpg"));
		assertTrue(saved.delete());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// A successful upload is seen when the courier's user_logo holds the stored path.
		waitFor(() -> "/13900139000/icon.jpg".equals(server.store().courier(LI).user_logo));
		assertNotNull(server.store().file("/13900139000/icon.jpg"));
		ImageView photo = (ImageView) a.findViewById(R.id.photo);
		waitFor(() -> shownWidth(photo) > 0);

		a.findViewById(R.id.ii_nick_name).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((EditText) dialog.findViewById(R.id.et_new_name)).setText("小李");
		dialog.findViewById(R.id.btn_over).performClick();
		waitFor(() -> screen(a).contains("小李"));
		assertEquals("小李", server.store().courier(LI).nick_name);
	}

	@Test
	public void signatureIsSavedAndShownOnTheProfile() {
		MyDatumActivity p = profile(USER, PASSWORD);
		ChangeSignActivity c = open(p.findViewById(R.id.ii_user_sign), ChangeSignActivity.class);
		assertEquals("准时送达，服务第一", text(c, R.id.et_sign));
		((EditText) c.findViewById(R.id.et_sign)).setText("风雨无阻");
		int port = server.port();
		// With the server stopped, saving must fail with the connection toast; it is restarted on
		// the same port so the app's requests reach the new instance.
		server.stop();
		c.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "连接服务器失败，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
		server = BackendServer.start(port);
		c.findViewById(R.id.btn_save).performClick(); // the same text again
		back(p, c);
		assertTrue(screen(p).contains("风雨无阻"));
		assertEquals("风雨无阻", server.store().courier(USER).user_desc);
	}

	/** Clicks the row of the list that shows the name. */
	static void pick(ListView list, String name) {
		// Idles first so the list shows the rows loaded by the previous pick.
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				// Only visible children are searched, so the adapter position is the first visible
				// position plus the child index.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		fail(name + " not in " + texts(list));
	}

	@Test
	public void regionIsPickedFromTheListsSavedAndShown() {
		start(SplashActivity.class); // copies province_city_zone.db into the app's files
		MyDatumActivity p = profile(USER, PASSWORD);
		SetAddressActivity s = open(p.findViewById(R.id.ii_adress), SetAddressActivity.class);
		ListView list = (ListView) s.findViewById(R.id.lv_address);
		// Each pick replaces the list with the next level, province then city then zone, and
		// picking the zone finishes the screen.
		pick(list, "湖南省");
		pick(list, "株洲市");
		pick(list, "天元区");
		back(p, s);
		assertTrue(screen(p).contains("湖南省株洲市天元区"));
		Store.Courier me = server.store().courier(USER);
		assertEquals(Arrays.asList("湖南省", "株洲市", "天元区"), Arrays.asList(me.user_province, me.user_city, me.user_area));
	}

	@Test
	public void regionDaoListsProvincesTheCitiesOfOneAndTheZonesOfOneCity() {
		start(SplashActivity.class);
		RegionDao dao = new RegionDao(RuntimeEnvironment.getApplication());
		Map<String, String> provinces = dao.getProvinces();
		assertEquals(new HashSet<>(Arrays.asList("北京市", "广东省", "湖南省")), provinces.keySet());
		Map<String, String> cities = dao.getCities(provinces.get("广东省"));
		assertEquals(new HashSet<>(Arrays.asList("深圳市", "广州市")), cities.keySet());
		// Provinces and cities come back as name-to-id maps, and each id is the key for the next
		// query, while zones are an ordered list of names.
		assertEquals(Arrays.asList("天河区", "越秀区", "海珠区", "白云区"), dao.getZones(cities.get("广州市")));
	}

	static void type(Activity a, int item, String value) {
		((EditText) a.findViewById(item).findViewById(R.id.tv_value)).setText(value);
	}

	@Test
	public void verificationSendsTheDataAndPhotosAndTheProfileShowsItPending() throws Exception {
		MyDatumActivity p = profile(LI, "654321");
		AttestationActivity a = open(p.findViewById(R.id.ici_attestation), AttestationActivity.class);
		type(a, R.id.iev_real_name, "李明");
		type(a, R.id.iev_card_number, "440303199203041234");
		a.findViewById(R.id.ii_sex).performClick();
		// Item 1 of the sex dialog is stored as user_grade 2, as the assert below expects.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		a.findViewById(R.id.ii_birthday).performClick();
		// DatePicker months start at 0, so month 2 here is stored as "1992-3-4".
		a.datePicker.updateDate(1992, 2, 4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		takePhoto(a, a.findViewById(R.id.iv_life_pic));
		// The toast shows the stored server path: identity_1 for the life photo and identity_2 for
		// the card photo.
		waitFor(() -> "/13900139000/identity_1.jpg".equals(ShadowToast.getTextOfLatestToast()));
		takePhoto(a, a.findViewById(R.id.iv_card_image));
		waitFor(() -> "/13900139000/identity_2.jpg".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.btn_submit).performClick();
		back(p, a);
		waitFor(() -> screen(p).contains("审核中"));
		Store.Courier me = server.store().courier(LI);
		// user_status 1 is the state the profile shows as 审核中.
		assertEquals(Arrays.asList(1, "李明", "440303199203041234", 2, "1992-3-4"),
				Arrays.asList(me.user_status, me.oauth_name, me.user_card, me.user_grade, me.user_age));
		assertNotNull(server.store().file(me.user_photo));
		assertNotNull(server.store().file(me.card_imgs));
	}

	@Test
	public void verificationPhotoFromTheGalleryIsUploadedEvenWhenDetailedAndNotWhenTheGalleryHasNoPath() throws Exception {
		MyDatumActivity p = profile(LI, "654321");
		AttestationActivity a = open(p.findViewById(R.id.ici_attestation), AttestationActivity.class);
		a.findViewById(R.id.iv_life_pic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectPic).performClick();
		idle();
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
		Dialog chooser = ShadowDialog.getLatestDialog();
		// With Media.picked cleared, the picked Uri yields no file path, so no upload dialog
		// should replace the chooser.
		Media.picked = null;
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, picked);
		idle();
		assertSame(chooser, ShadowDialog.getLatestDialog()); // no upload started

		// a detailed square photo: its JPEG stays above 30 KB even at the lowest quality
		int[] pixels = new int[1000 * 1000];
		// Seed 1 keeps the opaque random noise the same on every run, and noise like this
		// compresses poorly.
		Random random = new Random(1);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xff000000 | random.nextInt(0x1000000);
		}
		File photo = new File(a.getCacheDir(), "detailed.jpg");
		try (FileOutputStream o = new FileOutputStream(photo)) {
			Bitmap.createBitmap(pixels, 1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		Media.picked = photo.getPath();
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, picked);
		waitFor(() -> "/13900139000/identity_1.jpg".equals(ShadowToast.getTextOfLatestToast()));
		// The stored file is still over 30 KB, so the detailed photo is uploaded rather than
		// refused.
		assertTrue(server.store().file("/13900139000/identity_1.jpg").length > 30 * 1024);
	}

	@Test
	public void verificationRefusesEachMissingFieldItself() throws Exception {
		loggedIn(LI, "654321");
		// fields and toasts are parallel arrays; each pass builds a complete bean, then blanks one
		// field by reflection (0 for the int, "" for strings), so each toast belongs to exactly
		// one missing field.
		String[] fields = {"user_photo", "card_imgs", "user_age", "user_card", "oauth_name", "user_grade"};
		String[] toasts = {"想看你素颜的样子！", "身份证的照片呢？", "我还想知道你生日··", "身份证号码忘了吧？", "你的大名还没写上呢。", "你还没有选择性别哦。"};
		for (int i = 0; i < fields.length; i++) {
			UserInfoBean bean = new UserInfoBean();
			UserInfoBean.UserInfo u = bean.data = new UserInfoBean.UserInfo();
			u.user_photo = "/p.jpg";
			u.card_imgs = "/c.jpg";
			u.user_age = "1990-1-1";
			u.user_card = "440303199001011234";
			u.oauth_name = "李明";
			u.user_grade = 1;
			Field f = UserInfoBean.UserInfo.class.getField(fields[i]);
			f.set(u, f.getType() == int.class ? (Object) 0 : "");
			AttestationActivity a = start(AttestationActivity.class, new Intent().putExtra("userInfo", bean));
			a.findViewById(R.id.btn_submit).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		idle();
		// Every submit was refused, so the courier's status is still 0.
		assertEquals(0, server.store().courier(LI).user_status);
	}

	@Test
	public void levelShowsLevelAndPointsAndOpensBothExplanations() {
		MyDatumActivity p = profile(USER, PASSWORD);
		LevelActivity l = open(p.findViewById(R.id.ii_level), LevelActivity.class);
		waitFor(() -> text(l, R.id.tv_point).length() > 0);
		// The expected order count is taken from the store, as the courier's orders with
		// order_status 2.
		long delivered = server.store().orders().stream().filter(o -> USER.equals(o.courier) && o.order_status == 2).count();
		assertEquals(Arrays.asList("白银骑士", "320", "280", String.valueOf(delivered)), Arrays.asList(text(l, R.id.tv_leval),
				text(l, R.id.tv_point), text(l, R.id.tv_next_point), text(l, R.id.tv_order_count)));
		assertEquals(R.drawable.pic_silver_rider, icon(l, R.id.iv_level));
		assertTrue(screen(open(l.findViewById(R.id.rl_level_explain), LevelExplainActivity.class)).contains("等级说明"));
		assertTrue(screen(open(l.findViewById(R.id.rv_point_explain), PointExplaiActivity.class)).contains("经验值说明"));
	}

	@Test
	public void refusedNicknameShowsTheServersMessageAndKeepsTheOldOne() {
		MyDatumActivity a = profile(USER, PASSWORD);
		a.findViewById(R.id.ii_nick_name).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((EditText) dialog.findViewById(R.id.et_new_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
		dialog.findViewById(R.id.btn_over).performClick();
		waitFor(() -> "昵称不能超过20个字".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen(a).contains("张师傅"));
	}

	@Test
	public void profileWithTheNetworkDownShowsTheErrorPageAndRetryLoadsIt() {
		int port = server.port();
		server.stop();
		loggedIn(USER, PASSWORD);
		MyDatumActivity a = start(MyDatumActivity.class);
		// page_bt exists only on the error page, so finding it means the load failed; after the
		// restart, retry loads the profile.
		waitFor(() -> a.findViewById(R.id.page_bt) != null);
		server = BackendServer.start(port);
		a.findViewById(R.id.page_bt).performClick();
		waitFor(() -> screen(a).contains("张师傅"));
	}
}
