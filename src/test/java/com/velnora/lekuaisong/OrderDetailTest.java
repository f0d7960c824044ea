/*
 * Drives the three order detail screens against the backend server: the pickup photo from camera
 * or gallery, pickup, delivery with or without a code, the clip player, the photo viewer and the
 * error page. The test plays the camera and gallery apps. ask taps the tile and chooses a source,
 * photo writes a JPEG where that source would and delivers the result, and pickUp builds on photo
 * to confirm a pickup and check the store. Orders show status 1 before pickup, 6 after it and 2
 * once delivered. Some tests change Robolectric's media player or AsyncTask executor behaviour.
 */
package com.velnora.lekuaisong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import server.BackendServer;

/** The order detail screens: pickup photo, pickup, delivery, the image viewer. */
public class OrderDetailTest extends AppTest {
	/** The three detail screens, each with a status-1 order that takes a pickup photo. */
	static final Object[][] PHOTO_SCREENS = {{OrderDetailActivity.class, 1017L}, {VoiceOrderDetailActivity.class, 1018L},
			{ErrandOrderDetailActivity.class, 1019L}};

	@Before
	public void login() {
		// Every test runs as the default courier, who holds the seeded orders.
		loggedIn(USER, PASSWORD);
	}

	/** A detail screen as a list row or the grab dialog starts it, once the server's detail is shown. */
	static <T extends Activity> T open(Class<T> type, long id) {
		// The intent carries the id in the form the detail screens read. Waiting for the status
		// view makes sure the server's detail has been rendered before any view is looked up.
		T a = start(type, info(id));
		waitFor(() -> a.findViewById(R.id.order_status) != null);
		return a;
	}

	static Intent info(long id) {
		// The id goes as a string under "orderId" inside a Bundle stored as the "Info" extra, the
		// same shape the list rows and the grab dialog produce.
		Bundle info = new Bundle();
		info.putString("orderId", String.valueOf(id));
		return new Intent().putExtra("Info", info);
	}

	static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Takes (camera) or picks (gallery) a photo from the tile's dialog; the test plays the other app. */
	static void photo(Activity a, boolean camera) throws Exception {
		Intent asked = ask(a, camera);
		// For the camera the JPEG goes to the file the app asked the camera to write. For the
		// gallery it goes to a cache file, whose path is handed over through Media.picked.
		File f = camera ? output(asked) : new File(a.getCacheDir(), "picked.jpg");
		Media.picked = f.getPath();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A blank 640 by 480 bitmap, compressed at JPEG quality 90, gives a real, non-empty
			// image to upload.
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera returns no data because it wrote to the agreed file; the gallery returns a
		// content URI.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
				camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	/** Taps the tile and chooses the camera or the gallery; answers the intent the screen starts. */
	static Intent ask(Activity a, boolean camera) {
		a.findViewById(R.id.iv_up_goods_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.takePhoto : R.id.selectPic).performClick();
		// Idling the main looper lets the chooser's click start the activity before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	static File output(Intent camera) {
		// The camera intent's output URI names the file the camera is to write.
		return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	/** Opens the camera and backs out of it; the host has made the output file, as Android 11 and later do. */
	static void backOutOfCamera(Activity a) throws Exception {
		ImageView tile = (ImageView) a.findViewById(R.id.iv_up_goods_photo);
		Drawable before = tile.getDrawable();
		Intent asked = ask(a, true);
		Dialog chooser = ShadowDialog.getLatestDialog();
		// An empty file exists at the output path although the camera was cancelled, so the screen
		// has to go by the result code and not by whether the file exists.
		output(asked).createNewFile();
		shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		// no upload dialog was shown
		assertSame(chooser, ShadowDialog.getLatestDialog());
		assertEquals(before, tile.getDrawable());
	}

	/** Takes the pickup photo, waits until the tile shows it, then confirms the pickup. */
	void pickUp(Activity a, long id) throws Exception {
		ImageView tile = (ImageView) a.findViewById(R.id.iv_up_goods_photo);
		Drawable before = tile.getDrawable();
		photo(a, true);
		// The tile changes its drawable only after the upload succeeds.
		waitFor(() -> tile.getDrawable() != before);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_acquire).performClick();
		// Pickup swaps the acquire row for the delivery button.
		waitFor(() -> shown(a, R.id.button));
		assertFalse(shown(a, R.id.tr_button_acquire));
		String img = server.store().order(id).pickup_img;
		assertEquals(6, server.store().order(id).order_status);
		assertTrue(img, img.startsWith("http://img.courier.example/" + USER + "/pickup/"));
		// Dropping the first 26 characters removes the scheme and host of the image URL, leaving
		// the path under which the store keeps the uploaded bytes.
		assertTrue(server.store().file(img.substring(26)).length > 0);
		// Tapping the tile now opens the viewer on the uploaded URL.
		assertEquals(img, clicked(tile).getStringExtra("imagepath"));
	}

	/** "送达", then the code typed into the dialog and confirmed. */
	static void deliver(Activity a, String code) {
		a.findViewById(R.id.btn_succesed).performClick();
		// The confirm dialog's view is the code field, and the positive button sends the code.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(code);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static Intent clicked(View v) {
		// Returns the intent the click started, such as a dial intent or a map screen.
		v.performClick();
		return nextStarted();
	}

	@Test
	public void normalOrderIsPickedUpWithAPhotoAndDeliveredWithTheCustomersCode() throws Exception {
		OrderDetailActivity a = open(OrderDetailActivity.class, 1017);
		assertTrue(texts(a).containsAll(List.of("待取货", "海岸城茶餐厅", "陈女士", "13512345671", "深圳市南山区科技园南区",
				"丝袜奶茶", "菠萝包", "在线支付", "打包费：", "¥ 24.00")));
		// The shop and customer buttons dial tel: URIs. The customer route passes the address, and
		// the shop route opens the map screen with the shop's latitude.
		assertEquals("tel:0755-86250002", clicked(a.findViewById(R.id.call_shop_phone)).getDataString());
		assertEquals("tel:13512345671", clicked(a.findViewById(R.id.call_phone)).getDataString());
		assertEquals("深圳市南山区科技园南区", clicked(a.findViewById(R.id.order_route)).getStringExtra("address"));
		Intent shop = clicked(a.findViewById(R.id.shop_route));
		assertEquals(ActivityForMap.class.getName(), shop.getComponent().getClassName());
		assertEquals(server.store().order(1017).shop_lat, shop.getDoubleExtra("shop_lat", 0), 0);

		pickUp(a, 1017);
		// 1234 is this order's code, so delivery completes, the screen finishes and the status
		// becomes 2.
		deliver(a, "1234");
		waitFor(a::isFinishing);
		assertEquals(2, server.store().order(1017).order_status);

		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.rb_get_order).performClick();
		waitFor(() -> main.findViewById(R.id.pager) != null);
		// The second page of the my-orders pager is the success tab. Child 0 of its list is the
		// header, so the delivered order is child 1.
		ViewGroup success = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pager)).getChildAt(1)
				.findViewById(R.id.xlv_content);
		waitFor(() -> success.getChildCount() > 1);
		assertEquals(List.of("海岸城茶餐厅", "取货地址：深圳市南山区海岸城", "送货地址：深圳市南山区科技园南区", "收入：6.50元", "取货路线", "送货路线"),
				texts(success.getChildAt(1)));
	}

	@Test
	public void voiceOrderPlaysItsClipCallsEachCustomerAndIsDeliveredWithoutACode() throws Exception {
		// The provider records the data source the player was given and reports a one-second clip.
		DataSource[] played = new DataSource[1];
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			played[0] = ds;
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		// Taking the order for this courier makes its detail show the pickup buttons.
		server.store().take(1105, USER);
		VoiceOrderDetailActivity a = open(VoiceOrderDetailActivity.class, 1105);
		assertTrue(texts(a).containsAll(List.of("待取货", "东门老字号粥铺", "2秒", "顾客信息①", "已支付", "顾客信息②", "未支付",
				"4、将商品送给顾客②需要收取费用25.00元")));
		a.findViewById(R.id.iv_play_voice).performClick();
		waitFor(() -> played[0] != null);
		// The clip is downloaded to external storage under voice/ and played from there, and its
		// bytes must equal the store's copy.
		File clip = new File(Environment.getExternalStorageDirectory(), "voice/v1105.wav");
		assertEquals(DataSource.toDataSource(clip.getPath()), played[0]);
		assertArrayEquals(server.store().file("/voice/v1105.wav"), Files.readAllBytes(clip.toPath()));

		ViewGroup customers = (ViewGroup) a.findViewById(R.id.ll_client_info);
		assertEquals(2, customers.getChildCount());
		// Each customer has its own view with call and route buttons. The second customer is
		// checked first, to show that the buttons act on their own row.
		View second = customers.getChildAt(1);
		assertEquals("tel:15012345676", clicked(second.findViewById(R.id.call_phone)).getDataString());
		assertEquals("深圳市福田区华强北路1号", clicked(second.findViewById(R.id.order_route)).getStringExtra("address"));
		assertEquals("tel:13912345675", clicked(customers.getChildAt(0).findViewById(R.id.call_phone)).getDataString());
		assertEquals("tel:0755-82330003", clicked(a.findViewById(R.id.call_shop_phone)).getDataString());

		pickUp(a, 1105);
		// Voice orders need no code: the delivery button completes the order without a dialog.
		a.findViewById(R.id.btn_succesed).performClick();
		waitFor(a::isFinishing);
		assertEquals(2, server.store().order(1105).order_status);
	}

	@Test
	public void anUnreadableClipIsNotStartedOnTheVoiceOrErrandDetail() {
		// a player that is not prepared refuses to start, as Android's does
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		// Each screen is paired with an order that has a clip. An IOException is registered for
		// the clip's downloaded path so that the player cannot prepare it.
		Object[][] screens = {{VoiceOrderDetailActivity.class, 1018L}, {ErrandOrderDetailActivity.class, 1016L}};
		for (Object[] screen : screens) {
			File clip = new File(Environment.getExternalStorageDirectory(), "voice/v" + screen[1] + ".wav");
			ShadowMediaPlayer.addException(DataSource.toDataSource(clip.getAbsolutePath()), new IOException("unreadable"));
			@SuppressWarnings("unchecked")
			Activity a = open((Class<Activity>) screen[0], (Long) screen[1]);
			// Counting toasts makes the wait end on a new toast even if the same text was shown
			// earlier.
			int toasts = ShadowToast.shownToastCount();
			a.findViewById(R.id.iv_play_voice).performClick();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("文件不可读", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void errandOrderShowsItsServiceAndClientAndIsDeliveredWithTheCode() throws Exception {
		ErrandOrderDetailActivity a = open(ErrandOrderDetailActivity.class, 1019);
		assertTrue(texts(a).containsAll(List.of("待取货", "帮忙取干洗的衣服", "赵女士", "深圳市宝安区西乡大道")));
		assertEquals("tel:13712345673", clicked(a.findViewById(R.id.call_client_phone)).getDataString());
		assertEquals(ActivityForMap.class.getName(),
				clicked(a.findViewById(R.id.shop_route)).getComponent().getClassName());
		pickUp(a, 1019);
		// Errand delivery asks for the code, here 4321.
		deliver(a, "4321");
		waitFor(a::isFinishing);
		assertEquals(2, server.store().order(1019).order_status);
	}

	@Test
	public void aRefusedUploadLeavesTheTileAndTheGalleryPhotoIsUploaded() throws Exception {
		for (Object[] screen : PHOTO_SCREENS) {
			@SuppressWarnings("unchecked")
			Activity a = open((Class<Activity>) screen[0], (Long) screen[1]);
			ImageView tile = (ImageView) a.findViewById(R.id.iv_up_goods_photo);
			Drawable before = tile.getDrawable();
			// Every AsyncTask that runs while this executor is set first changes the store's form
			// API key and only then runs. The test then expects the failure toast and an unchanged
			// tile.
			ShadowPausedAsyncTask.overrideExecutor(task -> {
				server.store().upyun().form_api_key += "-rotated";
				AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
			});
			photo(a, false);
			waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
			// After the failure the progress dialog is closed, the tile is unchanged, and pickup
			// is refused for lack of a photo.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(before, tile.getDrawable());
			a.findViewById(R.id.btn_acquire).performClick();
			assertEquals("还没有拍照，请先拍摄商品及小票照片！", ShadowToast.getTextOfLatestToast());

			// Restoring the default executor lets later uploads go through.
			ShadowPausedAsyncTask.overrideExecutor(null);
			Media.picked = null; // the gallery has no path for it
			Intent gallery = ask(a, false);
			Dialog chooser = ShadowDialog.getLatestDialog();
			// A gallery result whose path cannot be resolved uploads nothing, so no new dialog
			// follows the chooser.
			shadowOf(a).receiveResult(gallery, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/1")));
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(chooser, ShadowDialog.getLatestDialog());
			// A second pick that has a path uploads normally.
			photo(a, false);
			waitFor(() -> tile.getDrawable() != before);
			assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backingOutOfTheCameraUploadsNothingAlsoAfterAnEarlierPhoto() throws Exception {
		for (Object[] screen : PHOTO_SCREENS) {
			@SuppressWarnings("unchecked")
			Activity a = open((Class<Activity>) screen[0], (Long) screen[1]);
			// Backing out is checked both before any photo and after a successful one, when the
			// tile already shows the earlier photo.
			backOutOfCamera(a);
			ImageView tile = (ImageView) a.findViewById(R.id.iv_up_goods_photo);
			Drawable before = tile.getDrawable();
			photo(a, true);
			waitFor(() -> tile.getDrawable() != before);
			backOutOfCamera(a);
		}
	}

	@Test
	public void tappingAShownPhotoOpensTheViewerWhichATouchCloses() {
		// Order 1015 is already picked up and has a pickup image, so the tile opens the viewer at
		// once.
		OrderDetailActivity a = open(OrderDetailActivity.class, 1015);
		Intent viewer = clicked(a.findViewById(R.id.iv_up_goods_photo));
		assertEquals("http://img.courier.example/13800138000/pickup/1015.jpg", viewer.getStringExtra("imagepath"));
		ImageShowerActivity shower = start(ImageShowerActivity.class, viewer);
		ImageView image = (ImageView) shower.findViewById(R.id.iv_image_shower);
		waitFor(() -> image.getDrawable() != null);
		// A single down event is enough to finish the viewer.
		shower.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(shower.isFinishing());
	}

	@Test
	public void eachStatusShowsItsTextAndButtons() {
		// Each case gives the screen, the order id, the status text, whether the acquire row shows
		// and whether the delivery button shows. Only picked-up orders show the delivery button.
		Object[][] cases = {
				{OrderDetailActivity.class, 1017L, "待取货", true, false},
				{OrderDetailActivity.class, 1015L, "已取货", false, true},
				{OrderDetailActivity.class, 1001L, "配送成功", false, false},
				{OrderDetailActivity.class, 1013L, "配送失败", false, false},
				{VoiceOrderDetailActivity.class, 1018L, "待取货", true, false},
				{VoiceOrderDetailActivity.class, 1002L, "配送成功", false, false},
				{VoiceOrderDetailActivity.class, 1014L, "配送失败", false, false},
				{ErrandOrderDetailActivity.class, 1019L, "待取货", true, false},
				{ErrandOrderDetailActivity.class, 1016L, "已取货", false, true},
				{ErrandOrderDetailActivity.class, 1003L, "配送成功", false, false}};
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			Activity a = open((Class<Activity>) c[0], (Long) c[1]);
			// The label names the failing case in assertion messages.
			String what = c[0] + " " + c[1];
			assertTrue(what, texts(a).contains(c[2]));
			assertEquals(what, c[3], shown(a, R.id.tr_button_acquire));
			assertEquals(what, c[4], shown(a, R.id.button));
		}
	}

	@Test
	public void aWrongOrMissingCodeIsRefusedWithTheServersMessage() {
		OrderDetailActivity a = open(OrderDetailActivity.class, 1015);
		// An empty code and a wrong code each get the server's message while the screen stays
		// open, and both orders stay at status 6.
		deliver(a, "");
		waitFor(() -> "请输入订单验证码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		ErrandOrderDetailActivity e = open(ErrandOrderDetailActivity.class, 1016);
		deliver(e, "6688");
		waitFor(() -> "订单验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(e.isFinishing());
		assertEquals(6, server.store().order(1015).order_status);
		assertEquals(6, server.store().order(1016).order_status);
	}

	@Test
	public void withTheNetworkDownTheErrorPageRetriesTheDetail() {
		int port = server.port();
		server.stop();
		// The screen is started directly rather than through open, because the status view never
		// appears while the server is down.
		OrderDetailActivity a = start(OrderDetailActivity.class, info(1017));
		waitFor(() -> a.findViewById(R.id.page_bt) != null);
		assertEquals("连接服务器失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
		// The new server uses the same port and is stored in the field.
		server = BackendServer.start(port);
		a.findViewById(R.id.page_bt).performClick();
		waitFor(() -> a.findViewById(R.id.order_status) != null);
		assertTrue(texts(a).contains("海岸城茶餐厅"));
	}
}
