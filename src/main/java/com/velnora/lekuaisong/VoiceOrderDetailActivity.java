/*
 * Screen for one voice order: initData reads the order id from the launching Intent and posts a
 * detail request, and onJsonResult parses the reply, fills the inflated layout, picks visibility
 * and photo-click behaviour by order status, adds customer rows and numbered delivery alerts, and
 * only then sets the layout as content. Pickup photos go from the picker dialog through camera or
 * gallery results into onActivityResult, then compression, an upload-token request and
 * showUploadedPhoto. The voice clip is cached on external storage and played through one reused
 * MediaPlayer, released in onDestroy. The complete button posts an order-success request.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.GetOrderListRequest;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.OrderDetailInfo;
import com.velnora.lekuaisong.bean.SetOrderSuccessRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.dialog.PhotoDialogBuilder;
import com.velnora.lekuaisong.fragment.HasOrderFragment;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.BitmapCompressor;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the views wired in initViews, and onClick dispatches on the
 * view id.
 */
public class VoiceOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private String logTag = "VoiceOrderDetailActivity";
	/**
	 * Receives the order-success reply from submitOrderSuccess; messageHandler below is
	 * package-visible, so other classes of this package can reach it.
	 */
	private Handler successHandler = new VoiceOrderCallback(this, this);
	Handler messageHandler = new VoiceUploadHandler(this);

	// ActionBar 的view
	private View actionBarView;
	private View backView;
	protected TextView complainText;

	// 视图
	private View rootView;
	private TextView shopNameText;
	private TextView orderStatusText;
	private TextView shopAddressText;
	private TextView deliveryDeductText;
	private TextView shopPhoneText;
	private TextView orderTimeText;
	private TextView orderIdText;
	private TextView voiceLengthText;

	private ImageView shopRouteIcon;
	private ImageView voicePlayIcon;
	private ImageView callShopPhoneIcon;
	private ImageView orderRouteIcon;
	private ImageView callPhoneIcon;

	private Button successButton;
	private Button failButton;
	private Button acquireButton;
	private Button cancelButton;

	private LinearLayout clientInfoLayout;
	private LinearLayout notClientInfoLayout;
	private LinearLayout deliveryAlertLayout;

	View actionButtonsLayout;
	View acquireRowView;
	ImageView goodsPhotoView;
	PhotoDialogBuilder photoPickerDialog;

	/* 数据 */
	private String orderId;
	private List<OrderDetailInfo.OiderItem> orderItems;
	OrderDetailInfo.OrderDatail orderDetail;
	protected ActionBar detailActionBar;
	/**
	 * tempPhotoFile is appDir plus the fixed tempPhotoName, so every camera capture and every
	 * saved crop overwrites the same file.
	 */
	private String tempPhotoName;
	private File appDir;
	private File tempPhotoFile;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private MediaPlayer mediaPlayer;
	public static String imageHost = "http://img.courier.example";
	String photoPath;// 图片在本地存放路径
	String uploadedPhotoUrl;// 图片在服务器的路径地址

	@Override
	protected void initNavigationBar() {
		// Replaces the stock action bar content with app_order_detail_bar: home, logo and title
		// are turned off so only the custom view shows, and its back and complaint views get their
		// own listeners.
		detailActionBar = this.getSupportActionBar();
		detailActionBar.setDisplayShowHomeEnabled(false);
		detailActionBar.setDisplayHomeAsUpEnabled(false);
		detailActionBar.setDisplayShowCustomEnabled(true);
		detailActionBar.setDisplayUseLogoEnabled(false);
		detailActionBar.setDisplayShowTitleEnabled(false);
		// 自定义样式加入到自带的 ActionBar 里
		detailActionBar.setCustomView(R.layout.app_order_detail_bar);
		actionBarView = detailActionBar.getCustomView();
		backView = actionBarView.findViewById(R.id.rl_back);
		backView.setOnClickListener(new VoiceFinishClickListener(this));
		complainText = (TextView) actionBarView.findViewById(R.id.tv_complain);
		complainText.setOnClickListener(new VoiceComplainClickListener(this));
	}

	@Override
	protected void initData() {
		super.initData();
		// 获取imageloader单例
		imageLoader = ImageLoader.getInstance();
		// 相机照片保存的名字
		tempPhotoName = "tempPhoto.jpg";

		// 设置保存目录
		String dirPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/courier";
		// mkdirs also creates any missing parent folders of the /courier directory.
		appDir = new File(dirPath);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		tempPhotoFile = new File(appDir, tempPhotoName);

		// 初始化图片配置
		imageOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(0)).cacheInMemory(false)
				.showImageForEmptyUri(R.drawable.upload_photo)
				.cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).build();

		// 接受orderid
		orderId = getIntent().getBundleExtra("Info").getString("orderId");
		// orderId, read just above, requires the launching Intent to carry a bundle extra "Info"
		// holding "orderId"; without that bundle getBundleExtra returns null and the read throws.
		// The list starts empty and onJsonResult appends to it.
		orderItems = new ArrayList<OrderDetailInfo.OiderItem>();
		// The detail request is sent last, after the storage paths exist; its reply arrives later,
		// so orderDetail stays null until then.
		requestOrderDetail();
	}

	/**
	 * Posts the signed order id to the order-detail endpoint with the reply routed to the
	 * inherited handler; onRetry calls this again.
	 */
	private void requestOrderDetail() {
		GetOrderListRequest getOrderListRequest = new GetOrderListRequest();
		getOrderListRequest.sign = Sign.getSign(username, password);
		getOrderListRequest.id = orderId;
		showLoading();
		HttpSender.sendPost(getOrderListRequest,
				"http://deliveryserver.courier.example/index.php?r=order/orderdetail",
				handler);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// rootView is only inflated here, not shown; onJsonResult makes it the content view after
		// filling it, so none of these views is on screen before orderDetail is set, which the
		// click cases that read orderDetail rely on.
		rootView = View.inflate(VoiceOrderDetailActivity.this,
				R.layout.activity_voice_order_detail, null);
		shopNameText = (TextView) rootView.findViewById(R.id.shop_name);
		orderStatusText = (TextView) rootView.findViewById(R.id.order_status);
		deliveryDeductText = (TextView) rootView.findViewById(R.id.delivery_deduct);
		shopAddressText = (TextView) rootView.findViewById(R.id.shop_address);
		shopPhoneText = (TextView) rootView.findViewById(R.id.shop_phone);
		orderTimeText = (TextView) rootView.findViewById(R.id.tv_time);
		voiceLengthText = (TextView) rootView.findViewById(R.id.tv_voice_length);

		shopRouteIcon = (ImageView) rootView.findViewById(R.id.shop_route);
		voicePlayIcon = (ImageView) rootView.findViewById(R.id.iv_play_voice);
		callShopPhoneIcon = (ImageView) rootView.findViewById(R.id.call_shop_phone);

		successButton = (Button) rootView.findViewById(R.id.btn_succesed);
		failButton = (Button) rootView.findViewById(R.id.btn_feaild);
		actionButtonsLayout = rootView.findViewById(R.id.button);

		notClientInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_not_client_info);
		clientInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_client_info);
		orderIdText = (TextView) rootView.findViewById(R.id.tv_order_id);
		deliveryAlertLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_delivery_alert);

		acquireRowView = rootView.findViewById(R.id.tr_button_acquire);
		goodsPhotoView = (ImageView) rootView.findViewById(R.id.iv_up_goods_photo);
		acquireButton = (Button) rootView.findViewById(R.id.btn_acquire);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

		// goodsPhotoView starts with this activity as its listener, opening the photo picker;
		// onJsonResult may swap that listener according to the order status.
		goodsPhotoView.setOnClickListener(this);
		acquireButton.setOnClickListener(this);
		callShopPhoneIcon.setOnClickListener(this);
		shopRouteIcon.setOnClickListener(this);

		cancelButton.setOnClickListener(this);
		failButton.setOnClickListener(this);
		successButton.setOnClickListener(this);
		voicePlayIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Cases that read orderDetail assume the detail has loaded, which holds once rootView is
		// on screen.
		switch (id) {
		// 播放语音
		case R.id.iv_play_voice:
			playVoice(orderDetail.voice_url);
			break;
		// 跳转到地图
		case R.id.shop_route:
			Intent mapIntent = new Intent(application,
					ActivityForMap.class);
			LogUtil.log(LogUtil.Debug, logTag, "shop_lat=" + orderDetail.shop_lat);
			mapIntent.putExtra("shop_lat", orderDetail.shop_lat);
			mapIntent.putExtra("shop_lng", orderDetail.shop_lng);
			startActivity(mapIntent);
			break;
		// 显示拍照取货弹窗
		case R.id.iv_up_goods_photo:
			showPhotoPicker();
			break;
		// 显示投诉弹窗
		case R.id.btn_cancel:
			showCallDialog();
			break;
		// 显示投诉弹窗
		case R.id.btn_feaild:
			showCallDialog();
			break;
		// 完成订单处理
		case R.id.btn_succesed:
			submitOrderSuccess();
			break;
		// 呼电话
		case R.id.call_shop_phone:
			callPhone(shopPhoneText.getText().toString().trim());
			break;
		// 跳转到地址地图
		case R.id.order_route:
			Intent intent = new Intent(application,
					GoeCodeMapActivity.class);
			intent.putExtra("address", orderDetail.order_address);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示拨打电话弹窗
	 */
	public void showCallDialog() {
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite an earlier setContentView; the
		// buttons are looked up only after the custom layout is in place.
		AlertDialog dia = new AlertDialog.Builder(this).create();
		dia.show();
		Window dialogWindow = dia.getWindow();
		dialogWindow.setContentView(R.layout.dialog_call_phone);
		Button callServiceButton = (Button) dialogWindow
				.findViewById(R.id.bt_call_phone);
		Button cancelButton = (Button) dialogWindow
				.findViewById(R.id.bt_cancel);
		callServiceButton.setOnClickListener(new VoiceCallServiceClickListener(
				this));
		cancelButton.setOnClickListener(new CancelDialogListener(this, dia));
	}

	/**
	 * 显示照片取货窗口
	 */
	public void showPhotoPicker() {
		// A new dialog is built on each call and kept in photoPickerDialog; choices go to
		// photoHandler, outside taps do not dismiss it, and it sits at the bottom at full width.
		photoPickerDialog = PhotoDialogBuilder.create(this);
		photoPickerDialog
				.inflateMessage(R.layout.areapic_dialog_layout);
		photoPickerDialog.setClickHandler(photoHandler);
		photoPickerDialog.getDialog().setCanceledOnTouchOutside(false);
		photoPickerDialog.setGravity(Gravity.BOTTOM);
		photoPickerDialog.setFullWidth();
		photoPickerDialog.getDialog().show();
	}

	/**
	 * 打开照相
	 */
	public void takePhoto() {
		// Request code 1: the camera app writes the full-size photo to tempPhotoFile through
		// EXTRA_OUTPUT, so onActivityResult reads that file instead of the returned Intent.
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempPhotoFile));
		startActivityForResult(intent, 1);
	}

	/**
	 * 打开相册
	 */
	public void pickPhoto() {
		// Request code 2: the gallery returns a content Uri in the result Intent, which
		// getPathFromUri turns into a file path.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	/**
	 * 拍照获取图片回调显示图片
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// For code 1 the camera must have returned RESULT_OK (the output file may exist without a
		// photo), and for code 2 data must be non-null.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && tempPhotoFile.exists()) {
				uploadPhoto(tempPhotoFile.getAbsolutePath());
			}
			break;
		// 通过选择图片的方式获取文件路径
		case 2:
			if (data != null) {
				Uri selectedImage = data.getData();
				uploadPhoto(getPathFromUri(selectedImage));
			}
			break;

		// 通过裁切的方式获取缩略图
		case 3:
			// Code 3 expects a thumbnail Bitmap under the extra "data"; it is written over
			// tempPhotoName and the token request is sent directly, without compression and
			// without changing photoPath.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					saveBitmap(tempPhotoName, photo);
					requestUploadToken();
				}
			}
			break;
		default:
			break;
		}

	}
	// 保存图片到本地
	public void saveBitmap(String bitName, Bitmap mBitmap) {
		// Writes mBitmap as JPEG at quality 100 into appDir/bitName, replacing earlier contents. A
		// failed open returns early; flush and close failures are only printed, so the caller gets
		// no result either way.
		File f = new File(appDir, bitName);
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 压缩并上传照片
	 * 
	 * @param path
	 * 
	 */
	public void uploadPhoto(String path) {
		// compressImage yields the path of the compressed copy or null; on null nothing is
		// uploaded and no loading view is shown. A non-null path stays in photoPath for
		// showUploadedPhoto.
		photoPath = BitmapCompressor.compressImage(path);
		if (photoPath != null) {
			requestUploadToken();
		}
	}

	/**
	 * 通过Uri链接地址获取本地路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getPathFromUri(Uri uri) {
		// Reads the DATA column of the first row; a null cursor, no rows or a missing column each
		// give null. The cursor is closed whenever the query returned one.
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			path = columnIndex < 0 ? null : cursor.getString(columnIndex);
		}
		cursor.close();
		return path;
	}

	/**
	 * 发送获取上传token请求
	 */
	private void requestUploadToken() {
		// Sends only the sign to the getupyun endpoint, with the reply going to a new
		// VoicePickupImageUploadCallback; showUploadedPhoto is the member that hides the loading
		// view shown here.
		NormalRequest request = new NormalRequest();
		request.sign = Sign.getSign(username, password);
		showLoading();
		HttpSender.sendPost(request,
				"http://deliveryserver.courier.example/index.php?r=site/getupyun",
				new VoicePickupImageUploadCallback(this, this));

	}

	/**
	 * 显示上传后的图片
	 * 
	 * @param imgUrl
	 */
	final void showUploadedPhoto(String imgUrl) {
		uploadedPhotoUrl = imgUrl;
		// 显示成功，隐藏loading
		hideLoading();
		// The server URL is only stored; the view shows the local compressed file at photoPath, so
		// the preview does not depend on a second download.
		new BitmapUtils(this).display(goodsPhotoView, photoPath);
	}

	/**
	 * 播放语音
	 * 
	 * @param voiceUrl
	 */
	private void playVoice(String voiceUrl) {

		if (StringUtils.isEmpty(voiceUrl)) {
			Toast.makeText(VoiceOrderDetailActivity.this, "文件不存在",
					Toast.LENGTH_SHORT).show();
		} else {
			// The cache file name is the text after the last slash, e.g. ".../v/12.amr" gives
			// "12.amr"; a URL with no slash keeps the whole string, and one ending in a slash
			// gives an empty name.
			String fileName = voiceUrl.substring(
					voiceUrl.lastIndexOf("/") + 1, voiceUrl.length());
			if (StringUtils.isEmpty(fileName)) {
				Toast.makeText(VoiceOrderDetailActivity.this,
						"网络路径出错", Toast.LENGTH_SHORT)
						.show();
			} else {
				String voiceDirPath = Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/voice";
				File voiceDir = new File(voiceDirPath);
				if (!voiceDir.exists()) {
					// Clips are cached under the external /voice folder; mkdir creates only this
					// one level.
					voiceDir.mkdir();
				}
				File voice_file = new File(voiceDir, fileName);
				// A cached file is played at once; otherwise xUtils downloads the clip to that
				// path and VoiceAudioDownloadCallback receives the target file.
				if (voice_file.exists()) {
					playAudio(Uri.parse(voice_file.getAbsolutePath()));
				} else {
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.download(voiceUrl,
							voice_file.getAbsolutePath(),
							new VoiceAudioDownloadCallback(this,
									voice_file));

				}
			}
		}

	}

	void playAudio(Uri voiceUri) {
		// One MediaPlayer is created lazily and reused. reset returns it to the idle state, the
		// only state in which setDataSource is allowed, so it must come before the new source;
		// stop first ends any clip still playing.
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.reset();
		// set Audio stream type
		// 设置播放音频类型为音乐类型(music), 可以为通信(rings)等
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			// set dataSource
			mediaPlayer.setDataSource(
					VoiceOrderDetailActivity.this,
					voiceUri);
			// prepare is synchronous, so start below runs only after loading succeeds; on either
			// exception the method shows a toast and returns without starting playback.
			mediaPlayer.prepare();
		} catch (IllegalStateException e1) {
			Toast.makeText(VoiceOrderDetailActivity.this, "文件不存在",
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
			return;
		} catch (IOException e1) {
			Toast.makeText(VoiceOrderDetailActivity.this, "文件不可读",
					Toast.LENGTH_SHORT).show();
			return;
		}
		mediaPlayer.start();
	}

	/**
	 * 跳转到系统拨打电话界面
	 * 
	 * @param phoneNum
	 */
	final void callPhone(String phoneNum) {
		// An empty number shows a toast; otherwise ACTION_DIAL opens the dialer with the number
		// filled in, which needs no call permission.
		if (StringUtils.isEmpty(phoneNum))
			Toast.makeText(VoiceOrderDetailActivity.this, "当前号码为空了",
					Toast.LENGTH_SHORT).show();
		else {
			Uri uri = Uri.parse("tel:" + phoneNum);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}

	}

	// 完成订单
	private void submitOrderSuccess() {
			// The static HasOrderFragment.defaultType is set to 2 before the request, so it
			// changes even if the request fails; the order password is sent empty and the reply
			// goes to successHandler.
			HasOrderFragment.defaultType = 2;
			SetOrderSuccessRequest successRequest = new SetOrderSuccessRequest();
			successRequest.sign = Sign.getSign(username, password);
			successRequest.id = orderId;
			successRequest.order_passwd = "";
			showLoading();
			HttpSender.sendPost(successRequest,
					"http://deliveryserver.courier.example/index.php?r=order/ordersuccess",
					successHandler);
	}

	@Override
	protected void onJsonResult(JSONObject result) {
		super.onJsonResult(result);
		Gson gson = new Gson();
		// Only the data part of the parsed OrderDetailInfo is kept; its order_item entries are
		// appended to orderItems, so a repeated result adds them again.
		orderDetail = gson.fromJson(result.toString(), OrderDetailInfo.class).data;
		orderItems.addAll(orderDetail.order_item);
		shopNameText.setText(orderDetail.shop_name);
		deliveryDeductText.setText("￥ "+orderDetail.order_income);
		shopAddressText.setText("店铺地址：" + orderDetail.shop_address);
		voiceLengthText.setText(orderDetail.voice_time+"秒");
		shopPhoneText.setText(orderDetail.shop_phone);
		orderTimeText.setText(orderDetail.order_date);
		orderIdText.setText( orderDetail.trade_no);
		// From here on orderId holds the server's order_id, which submitOrderSuccess and later
		// detail requests send.
		orderId = orderDetail.order_id;
		// Status picks the layout: 1 shows the acquire row and keeps the picker on the photo, 2
		// and 3 hide both button areas, 6 shows the success and fail buttons. Any other value
		// leaves the layout defaults and the listener set in initViews.
		if (orderDetail.order_status == 1) {
			orderStatusText.setText("待取货");
			orderStatusText.setTextColor(Color.BLACK);
			acquireRowView.setVisibility(View.VISIBLE);
			goodsPhotoView.setOnClickListener(this);
			actionButtonsLayout.setVisibility(View.GONE);
		} else if (orderDetail.order_status == 2) {
			orderStatusText.setText("配送成功");
			orderStatusText.setTextColor(Color.GREEN);
			actionButtonsLayout.setVisibility(View.GONE);
			acquireRowView.setVisibility(View.GONE);
			goodsPhotoView.setOnClickListener(new VoicePickupImageClickListener(
					this));
		} else if (orderDetail.order_status == 3) {
			orderStatusText.setText("配送失败");
			orderStatusText.setTextColor(Color.RED);
			acquireRowView.setVisibility(View.GONE);
			goodsPhotoView.setOnClickListener(new VoicePickupPhotoClickListener(
					this)); 
			actionButtonsLayout.setVisibility(View.GONE);
		} else if (orderDetail.order_status == 6) {
			orderStatusText.setText("已取货");
			orderStatusText.setTextColor(Color.BLACK);
			actionButtonsLayout.setVisibility(View.VISIBLE);
			acquireRowView.setVisibility(View.GONE);
			goodsPhotoView
					.setOnClickListener(new PickupPictureClickListener(this));
		}
		// The acquire button's listener from initViews is replaced whatever the status.
		acquireButton.setOnClickListener(new VoicePickupSubmitClickListener(this));
		// A stored pickup image is displayed and hides the acquire row, even when the status is 1.
		if (!TextUtils.isEmpty(orderDetail.pickup_img)) {
			new BitmapUtils(this).display(goodsPhotoView,
					orderDetail.pickup_img);
			acquireRowView.setVisibility(View.GONE);
		}
		// Rows are built for indexes 1 to order_num, reading customer_info at index - 1, so the
		// list must hold at least order_num entries. Each price must parse as a double, e.g.
		// "12.5" shows as "￥ 12.5". Rows are appended to clientInfoLayout, which is not cleared
		// here.
		if (orderDetail.order_num > 0) {
			notClientInfoLayout.setVisibility(View.GONE);
			for (int index = 1; index <= orderDetail.order_num; index++) {
				OrderDetailInfo.CustomerInfo information = orderDetail.customer_info
						.get(index - 1);
				String customerPhoneNum = information.phone;
				String customerAddress = information.address;
				LinearLayout customerInfoLayout = (LinearLayout) View
						.inflate(application,
								R.layout.item_customer_info, null);
				TextView orderPriceText = (TextView) customerInfoLayout
						.findViewById(R.id.order_price);
				orderPriceText.setText("￥ " + Double.parseDouble(information.price));
				TextView customerNumText = (TextView) customerInfoLayout
						.findViewById(R.id.tv_customer_num);
				TextView orderAddressText = (TextView) customerInfoLayout
						.findViewById(R.id.order_address);
				orderAddressText.setText(information.address);
				TextView customerPhoneText = (TextView) customerInfoLayout
						.findViewById(R.id.customer_phone);
				customerPhoneText.setText(information.phone);
				TextView paymentStateText = (TextView) customerInfoLayout
						.findViewById(R.id.tv_pay_num_state);
				if (information.ispay) {
					paymentStateText.setText("已支付");
				} else {
					paymentStateText.setText("未支付");
				}
				// circledNumber gives an empty marker past the fifth customer.
				customerNumText.setText("顾客信息" + circledNumber(index));
				orderRouteIcon = (ImageView) customerInfoLayout
						.findViewById(R.id.order_route);
				// orderRouteIcon and callPhoneIcon are overwritten on each pass, so the fields end
				// up on the last row, while each listener captures its own row's address or phone.
				orderRouteIcon
						.setOnClickListener(new AddressMapClickListener(
								this, customerAddress));
				callPhoneIcon = (ImageView) customerInfoLayout
						.findViewById(R.id.call_phone);
				callPhoneIcon.setOnClickListener(new CustomerPhoneClickListener(this,
						customerPhoneNum));
				clientInfoLayout.addView(customerInfoLayout);
			}
		} else {
			notClientInfoLayout.setVisibility(View.VISIBLE);
		}

		// 配送提醒
		LinearLayout deliveryAlertItem = (LinearLayout) View.inflate(
				application, R.layout.item_delivery_alert, null);
		TextView deliveryAlertText = (TextView) deliveryAlertItem
				.findViewById(R.id.tv_delivery_alert);
		deliveryAlertText.setText("1、到店取货时收取配送费"+orderDetail.order_income+"元");
		deliveryAlertLayout.addView(deliveryAlertItem);

		// With customers, alert 2 is the prepay amount and each customer line is numbered index +
		// 2, so customer 1 is item 3 and customer 2 is item 4; paid customers need no charge,
		// unpaid ones show their price.
		if (orderDetail.order_num > 0) {
			LinearLayout iprePayItem = (LinearLayout) View.inflate(
					application, R.layout.item_delivery_alert, null);
			TextView iprePayText = (TextView) iprePayItem
					.findViewById(R.id.tv_delivery_alert);
			iprePayText.setText("2、取货时需要向商家垫付" + orderDetail.pre_money+"元");
			deliveryAlertLayout.addView(iprePayItem);
			for (int index = 1; index <= orderDetail.order_num; index++) {
				OrderDetailInfo.CustomerInfo information = orderDetail.customer_info
						.get(index - 1);
				LinearLayout customerGoodsPriceAlertItem = (LinearLayout) View
						.inflate(application,
								R.layout.item_delivery_alert, null);
				TextView customerGoodsPriceAlertText = (TextView) customerGoodsPriceAlertItem
						.findViewById(R.id.tv_delivery_alert);
				if (information.ispay) {
					// 已支付的顾客
					customerGoodsPriceAlertText.setText((index + 2) + "、"
							+ "将商品送给顾客" + circledNumber(index) + "时不需要收费");
				} else {
					// 未支付的顾客
					customerGoodsPriceAlertText.setText((index + 2) + "、"
							+ "将商品送给顾客" + circledNumber(index) + "需要收取费用"
							+ information.price + "元");
				}
				deliveryAlertLayout.addView(customerGoodsPriceAlertItem);
			}
		} else {
			// Without customers, two fixed notes take the place of the numbered prepay and
			// customer lines.
			LinearLayout iprePayItem = (LinearLayout) View.inflate(
					application, R.layout.item_delivery_alert, null);
			TextView iprePayText = (TextView) iprePayItem
					.findViewById(R.id.tv_delivery_alert);
			iprePayText.setText("货到付款订单需要向商家垫付，送达顾客时收取费用。");
			LinearLayout customerGoodsPriceAlertItem = (LinearLayout) View
					.inflate(application, R.layout.item_delivery_alert, null);
			TextView customerGoodsPriceAlertText = (TextView) customerGoodsPriceAlertItem
					.findViewById(R.id.tv_delivery_alert);
			customerGoodsPriceAlertText.setText("在线支付订单不需要垫付，送达顾客时不需要收费。");
			deliveryAlertLayout.addView(iprePayItem);
			deliveryAlertLayout.addView(customerGoodsPriceAlertItem);
		}

		double realDeliveryPrice = 0 - orderDetail.order_deduct;
		// Only now does the filled rootView become the content view.
		setContentView(rootView);
	}

	/**
	 * 判断当前是第几个顾客并返回一个带圈的数字
	 * 
	 * @param i
	 */
	public String circledNumber(int i) {
		// Maps 1 to 5 to circled digits; any other value, including 0 and 6, returns an empty
		// string.
		String orderNum = "";
		if (i == 1) {
			orderNum = "①";
		} else if (i == 2) {
			orderNum = "②";
		} else if (i == 3) {
			orderNum = "③";
		} else if (i == 4) {
			orderNum = "④";
		} else if (i == 5) {
			orderNum = "⑤";
		}
		return orderNum;
	}

	@Override
	protected void onRetry() {
		// Retry repeats the detail request with the current orderId.
		requestOrderDetail();
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		// Every message reaching onMessage also hides the loading view.
		hideLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player exists only after a first playback; stop and then release free it with the
		// activity.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}

	/**
	 * Opens ImageShowerActivity with the given path in the extra "imagepath".
	 */
	public void openImage(String imagePath){
		Intent openImageIntent = new Intent(this, ImageShowerActivity.class);
		openImageIntent.putExtra("imagepath", imagePath);
		startActivity(openImageIntent);
	}
	/**
	 * Field initializers run in order during construction, so photoHandler exists before
	 * showPhotoPicker can use it, although it is declared last.
	 */
	private Handler photoHandler = new VoicePhotoChoiceHandler(
			this);
}
