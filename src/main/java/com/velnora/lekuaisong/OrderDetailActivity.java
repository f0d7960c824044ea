/*
 * Shows one delivery order to a courier and lets the courier act on it. initData takes the order
 * id from the launching intent and posts a signed detail request. The JSON response reaches
 * onJsonResult, which fills the views, picks the layout for the order status, and only then calls
 * setContentView. A pickup photo can come from the camera or the gallery; after it is compressed
 * into photoPath, fetchUploadConfig asks the server for upload settings and hands the reply to
 * PickupImageUploadCallback, while showPhoto stores the resulting URL. Route, dial, verify-code
 * and call-service actions start in onClick or in helper listeners that are given this activity.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.GetOrderListRequest;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.OrderDetailInfo;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.dialog.PhotoDialogBuilder;
import com.velnora.lekuaisong.fragment.HasOrderFragment;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.BitmapCompressor;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	protected ActionBar detailActionBar;
	/**
	 * Row holding the pickup submit button; onJsonResult shows it only for status 1 when no pickup
	 * image exists yet.
	 */
	View acquireLayout;
	private View contentView;
	private TextView shopNameView;
	private TextView orderAddressView;
	private TextView customerNameView;
	
	private TextView customerPhoneView;
	private TextView statusView;
	private TextView shopAddressView;
	private TextView customerNoteView;
	private TextView goodsPriceView;
	private TextView shopPhoneView;
	private TextView orderTimeView;
	private ImageView callPhoneButton;
	private ImageView shopRouteButton;
	private ImageView orderRouteButton;
	private ImageView callShopPhoneButton;
	private Button failButton;
	private Button succeedButton;
	private View actionBarView;
	private View backView;
	protected TextView complainView;
	private LinearLayout orderListLayout;
	/**
	 * Items from the detail response; onJsonResult appends to it and then inflates one row for
	 * every entry it holds.
	 */
	private List<OrderDetailInfo.OiderItem> orderItems;
	private LinearLayout addServiceLayout;
	private LinearLayout fieldLayout;
	private LinearLayout deliveryTimeLayout;
	private TextView totalPriceView;
	private TextView orderIdView;
	private TextView deliveryTimeView;
	private TextView paymentView;
	private TextView gatheringView;
	private TextView deliveryPriceView;
	private TextView couponView;
	private TableRow couponRow;
	ImageView goodsPhotoView;
	private Button cancelButton;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private Button acquireButton;
	
	PhotoDialogBuilder imagePickerDialog;
	private String photoFileName;
	/**
	 * photoFile is the single fixed camera target inside photoDir, so every capture overwrites the
	 * same file.
	 */
	private File photoDir;
	private File photoFile;
	
	@Override
	protected void initNavigationBar() {
		// The custom bar replaces the title and home views, so back and complain listeners are
		// attached to views found inside that custom layout.
		detailActionBar = getSupportActionBar();
		detailActionBar.setDisplayShowHomeEnabled(false);
		detailActionBar.setDisplayHomeAsUpEnabled(false);
		detailActionBar.setDisplayShowCustomEnabled(true);
		detailActionBar.setDisplayUseLogoEnabled(false);
		detailActionBar.setDisplayShowTitleEnabled(false);
		detailActionBar.setCustomView(R.layout.app_order_detail_bar);
		actionBarView = detailActionBar.getCustomView();
		backView = actionBarView.findViewById(R.id.rl_back);
		backView.setOnClickListener(new CloseOrderDetailListener(this));
		complainView = (TextView) actionBarView.findViewById(R.id.tv_complain);
		complainView.setOnClickListener(new OrderDetailComplainClickListener(this));
	}
	
	@Override
	protected void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		
		photoFileName = "tempPhoto.jpg";

		// The directory is created here when missing so the camera has somewhere to write
		// photoFile.
		photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lekuaisong");
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		
		photoFile = new File(photoDir, photoFileName);
		
		displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(0)).cacheInMemory(false).showImageForEmptyUri(R.drawable.upload_photo).cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		orderItems = new ArrayList<OrderDetailInfo.OiderItem>();
		// The launching intent must carry a bundle extra "Info" containing "orderId";
		// getBundleExtra returns null otherwise and this line throws.
		orderId = getIntent().getBundleExtra("Info").getString("orderId");
		loadOrderDetail();
	}

	private void loadOrderDetail() {
		GetOrderListRequest request = new GetOrderListRequest();
		// The sign is rebuilt from the inherited credentials for every request rather than cached.
		request.sign = Sign.getSign(super.username, super.password);
		request.id = orderId;
		// The onMessage override hides this loading indicator again.
		showLoading();
		final String detailUrl = "http://deliveryserver.courier.example/index.php?r=order/orderdetail";
		HttpSender.sendPost(request, detailUrl, handler);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// The content view is inflated but not attached here; onJsonResult attaches it after
		// filling it, so these lookups work on a detached tree.
		contentView = View.inflate(this, R.layout.activity_order_detail, null);
		shopNameView = (TextView) contentView.findViewById(R.id.shop_name);
		orderAddressView = (TextView) contentView.findViewById(R.id.order_address);
		customerNameView = (TextView) contentView.findViewById(R.id.customer_name);
		customerPhoneView = (TextView) contentView.findViewById(R.id.customer_phone);
		statusView = (TextView) contentView.findViewById(R.id.order_status);
		shopAddressView = (TextView) contentView.findViewById(R.id.shop_address);
		customerNoteView = (TextView) contentView.findViewById(R.id.customer_note);
		goodsPriceView = (TextView) contentView.findViewById(R.id.goods_price);
		shopPhoneView = (TextView) contentView.findViewById(R.id.shop_phone);
		orderTimeView = (TextView) contentView.findViewById(R.id.tv_time);
		callPhoneButton = (ImageView) contentView.findViewById(R.id.call_phone);
		shopRouteButton = (ImageView) contentView.findViewById(R.id.shop_route);
		orderRouteButton = (ImageView) contentView.findViewById(R.id.order_route);
		callShopPhoneButton = (ImageView) contentView.findViewById(R.id.call_shop_phone);
		succeedButton = (Button) contentView.findViewById(R.id.btn_succesed);
		failButton = (Button) contentView.findViewById(R.id.btn_feaild);
		// buttonLayout is made visible only for status 6 in onJsonResult.
		buttonLayout = contentView.findViewById(R.id.button);
		orderListLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_list);
		addServiceLayout = (LinearLayout) contentView.findViewById(R.id.ll_addservice);
		fieldLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_field);
		deliveryTimeLayout = (LinearLayout) contentView.findViewById(R.id.ll_delivery_time);
		totalPriceView = (TextView) contentView.findViewById(R.id.tv_total_price);
		orderIdView = (TextView) contentView.findViewById(R.id.tv_order_id);
		deliveryTimeView = (TextView) contentView.findViewById(R.id.tv_delivery_time);
		goodsPhotoView = (ImageView) contentView.findViewById(R.id.iv_up_goods_photo);
		acquireButton = (Button) contentView.findViewById(R.id.btn_acquire);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		acquireLayout = contentView.findViewById(R.id.tr_button_acquire);
		deliveryPriceView = (TextView) contentView.findViewById(R.id.delivery_price);
		paymentView = (TextView) contentView.findViewById(R.id.payment);
		gatheringView = (TextView) contentView.findViewById(R.id.gathering);
		couponView = (TextView) contentView.findViewById(R.id.tv_merchants_coupon);
		couponRow = (TableRow) contentView.findViewById(R.id.tr_merchants_coupon);
		callShopPhoneButton.setOnClickListener(this);
		orderRouteButton.setOnClickListener(this);
		shopRouteButton.setOnClickListener(this);
		callPhoneButton.setOnClickListener(this);
		failButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		succeedButton.setOnClickListener(this);
		// This listener applies until onJsonResult replaces it; only status 1 keeps this activity
		// as the photo listener.
		goodsPhotoView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_route:
			Intent orderToIntent = new Intent(application, GoeCodeMapActivity.class);
			// The customer route passes the address as text, while the shop route below passes
			// coordinates; both read orderDetail, which is null until the first response arrives.
			orderToIntent.putExtra("address", orderDetail.order_address);
			startActivity(orderToIntent);
			break;
		case R.id.shop_route:
			Intent shopToIntent = new Intent(application, ActivityForMap.class);
			shopToIntent.putExtra("shop_lat", orderDetail.shop_lat);
			shopToIntent.putExtra("shop_lng", orderDetail.shop_lng);
			startActivity(shopToIntent);
			break;
		case R.id.call_shop_phone:
			// The number is read from the displayed text, so it is empty until onJsonResult has
			// filled the view.
			String phoneNumber = shopPhoneView.getText().toString().trim();
			callPhone(phoneNumber);
			break;
		case R.id.call_phone:
			String phone = customerPhoneView.getText().toString().trim();
			callPhone(phone);
			break;
		// Failure and cancel both open the same call-service dialog.
		case R.id.btn_feaild:
			showCallDialog();
			break;
		// Marking the order delivered first asks for the order's verification code.
		case R.id.btn_succesed:
			showVerifyCodeDialog();
			break;
		case R.id.btn_cancel:
			showCallDialog();
			break;
		// Reached only while this activity is the photo's click listener, that is before the first
		// response or when the status is 1.
		case R.id.iv_up_goods_photo:
			showImagePicker();
			break;
		default:
			break;
		}
	}
	
	public void showCallDialog() {
		// The dialog is shown first and its window content is then replaced with
		// dialog_call_phone, so the buttons have to be looked up in that window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_call_phone);
		Button callButton = (Button) window.findViewById(R.id.bt_call_phone);
		Button cancelButton = (Button) window.findViewById(R.id.bt_cancel);
		callButton.setOnClickListener(new OrderDetailCallServiceClickListener(this));
		cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
	}
	
	public void showImagePicker() {
		// A new picker is built on every call; the button the user chooses is reported to
		// pickerHandler.
		imagePickerDialog = PhotoDialogBuilder.create(this);
		imagePickerDialog.inflateMessage(R.layout.areapic_dialog_layout);
		imagePickerDialog.setClickHandler(pickerHandler);
		imagePickerDialog.getDialog().setCanceledOnTouchOutside(false);
		imagePickerDialog.setGravity(Gravity.BOTTOM);
		imagePickerDialog.setFullWidth();
		imagePickerDialog.getDialog().show();
	}
	
	/**
	 * Receives the choice made in the picker dialog.
	 */
	private Handler pickerHandler = new OrderDetailPhotoChoiceHandler(this);
	
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size image to photoFile; request code 1 matches case 1 in
		// onActivityResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 1);
	}
	
	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 matches the gallery branch in onActivityResult.
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap;
		switch (requestCode) {
		// photo taken with the camera
		case 1:
			// With EXTRA_OUTPUT set, success is judged by the result code and by whether the file
			// exists, not by the returned intent.
			if (resultCode == RESULT_OK && photoFile.exists()) {
				setPhotoPath(photoFile.getAbsolutePath());
			}
			break;
		// photo picked from the gallery
		case 2:
			if (data != null) {
				// The content URI is turned into a file path through MediaStore, then compressed;
				// a null from compressImage stops the upload.
				photoPath = BitmapCompressor.compressImage(getRealPathFromUri(data.getData()));
				if (photoPath != null) {
					fetchUploadConfig();
				}
			}
			break;
		// bitmap returned in the result extras
		case 3:
			// Takes a Bitmap from the "data" extra, writes it to photoFileName in photoDir, then
			// requests upload settings.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					bitmap = extras.getParcelable("data");
					saveBitmap(photoFileName, bitmap);
					fetchUploadConfig();
				}
			}
			break;
		default:
			break;
		}
	}
	
	public void saveBitmap(String picName, Bitmap bitmap) {
		// Writes a JPEG at quality 100 to photoDir/picName, replacing any earlier file. A failed
		// createNewFile is only logged; if the stream cannot be opened, the method returns without
		// writing.
		File f = new File(photoDir, picName);

		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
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
	
	public void setPhotoPath(String photoFilePath) {
		// Shared camera path: compress, then fetch upload settings only when compression returned
		// a path.
		photoPath = BitmapCompressor.compressImage(photoFilePath);
		if (photoPath != null) {
			fetchUploadConfig();
		}
	}

	public String getRealPathFromUri(Uri contentUri) {
		// Queries only the DATA column; returns null when the cursor is null, empty, or lacks that
		// column.
		String[] proj = {MediaStore.Images.Media.DATA};
		String result = null;
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			result = column_index < 0 ? null : cursor.getString(column_index);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Requests upload settings with a fresh sign; this activity is passed as both constructor
	 * arguments of the callback.
	 */
	private void fetchUploadConfig() {
		String url = "http://deliveryserver.courier.example/index.php?r=site/getupyun";
		NormalRequest request = new NormalRequest();
		request.sign = Sign.getSign(super.username, super.password);
		showLoading();
		HttpSender.sendPost(request, url, new PickupImageUploadCallback(this, this));
	}

	/**
	 * photoPath is the compressed local file; uploadUrl is set only by showPhoto.
	 */
	String photoPath;
	String uploadUrl;
	
	/**
	 * Stores the remote URL, then displays the local compressed file rather than downloading from
	 * that URL.
	 */
	final void showPhoto(String photoUrl) {
		uploadUrl = photoUrl;
		hideLoading();
		BitmapUtils imageUtils = new BitmapUtils(this);
		imageUtils.display(goodsPhotoView, photoPath);
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; an empty number shows a toast
	 * instead.
	 */
	final void callPhone(String phoneNumber) {
		if (StringUtils.isEmpty(phoneNumber)) {
			Toast.makeText(this, "当前号码为空", Toast.LENGTH_SHORT).show();
		} else {
			Uri uri = Uri.parse("tel:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}
	}
	
	private void showVerifyCodeDialog() {
		// The static is set before the dialog appears, so it changes even if the user cancels.
		HasOrderFragment.defaultType = 2;
		final EditText editText = new EditText(this);
		editText.setHint("请输入订单的验证码");
		// Digits-only keyboard; OrderPasswordConfirmListener is given editText to read the code
		// when confirmed.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入");
		builder.setView(editText);
		builder.setPositiveButton("确定", new OrderPasswordConfirmListener(this, editText));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	View buttonLayout;
	public static String imageServer = "http://img.courier.example";
	/**
	 * Null until the first detail response; the route cases in onClick dereference it.
	 */
	OrderDetailInfo.OrderDatail orderDetail;
	@Override
	protected void onJsonResult(JSONObject obj) {
		super.onJsonResult(obj);
		OrderDetailInfo detailInfo = new Gson().fromJson(obj.toString(), OrderDetailInfo.class);
		orderDetail = detailInfo.data;
		// The response items are appended to orderItems, and the loop below renders every entry in
		// that list.
		orderItems.addAll(orderDetail.order_item);
		shopNameView.setText(orderDetail.shop_name);
		orderAddressView.setText(orderDetail.order_address);
		customerNameView.setText(orderDetail.customer_name);
		customerPhoneView.setText(orderDetail.customer_phone);
		shopAddressView.setText("店铺地址：" + orderDetail.shop_address);
		customerNoteView.setText(orderDetail.customer_note);
		
		shopPhoneView.setText(orderDetail.shop_phone);
		orderTimeView.setText(orderDetail.order_date);
		deliveryPriceView.setText("￥" + orderDetail.delivery_deduct);
		orderIdView.setText(orderDetail.trade_no);
		deliveryTimeView.setText(orderDetail.delivery_time);
		// The coupon row appears only for a nonzero coupon value.
		if (orderDetail.merchants_coupon != 0) {
			couponRow.setVisibility(View.VISIBLE);
			couponView.setText("￥" + String.valueOf(orderDetail.merchants_coupon));
		} else {
			couponRow.setVisibility(View.GONE);
		}
		
		// The server's order id replaces the one from the intent, so later requests use that
		// value.
		orderId = orderDetail.order_id;
		// Status 1 awaits pickup: it shows the pickup row and lets a tap open the picker. Statuses
		// 2 and 3 hide both button areas. Status 6 (picked up) shows the succeed and fail buttons.
		// Any other value leaves the visibilities as inflated.
		if (orderDetail.order_status == 1) {
			statusView.setText("待取货");
			statusView.setTextColor(Color.BLACK);
			acquireLayout.setVisibility(View.VISIBLE);
			goodsPhotoView.setOnClickListener(this);
			buttonLayout.setVisibility(View.GONE);
		} else if (orderDetail.order_status == 2) {
			statusView.setText("配送成功");
			statusView.setTextColor(Color.GREEN);
			acquireLayout.setVisibility(View.GONE);
			goodsPhotoView.setOnClickListener(new OrderDetailPickupPhotoClickListener(this));
			buttonLayout.setVisibility(View.GONE);
		} else if (orderDetail.order_status == 3) {
			statusView.setText("配送失败");
			statusView.setTextColor(Color.RED);
			acquireLayout.setVisibility(View.GONE);
			goodsPhotoView.setOnClickListener(new PickupPhotoTapListener(this));
			buttonLayout.setVisibility(View.GONE);
		} else if (orderDetail.order_status == 6) {
			statusView.setText("已取货");
			statusView.setTextColor(Color.BLACK);
			acquireLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			goodsPhotoView.setOnClickListener(new PickupPhotoViewListener(this));
		}
		// Attached for every status; the button can only be used while acquireLayout is visible.
		acquireButton.setOnClickListener(new OrderDetailPickupSubmitClickListener(this));
		// An existing pickup image is displayed and hides the pickup row even when the status is
		// 1.
		if (!TextUtils.isEmpty(orderDetail.pickup_img)) {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(goodsPhotoView, orderDetail.pickup_img);
			acquireLayout.setVisibility(View.GONE);
		}
		// The goods total is computed locally as the sum of price times quantity; for example, 2 ×
		// 12.5 plus 1 × 8 gives 33.0. Each row is inserted at index 0, so rows appear in reverse
		// response order.
		double goodsPrice = 0;
		for (int i = 0; i < orderItems.size(); i++) {
			OrderDetailInfo.OiderItem orderItemData = orderItems.get(i);
			View orderItem = View.inflate(application, R.layout.itme_order_detail, null);
			TextView productName = (TextView) orderItem.findViewById(R.id.tv_food_name);
			TextView productPrice = (TextView) orderItem.findViewById(R.id.tv_food_price);
			TextView productNumber = (TextView) orderItem.findViewById(R.id.tv_food_quantity);
			productName.setText(orderItemData.food_name);
			productPrice.setText("¥ " + orderItemData.price);
			productNumber.setText("x" + orderItemData.quantity);
			orderListLayout.addView(orderItem, 0);
			goodsPrice += orderItemData.price * orderItemData.quantity;
		}
		// The response must include both order_field and addservice lists. Field rows show their
		// separator line; service values get a currency prefix.
		for (int i = 0; i < orderDetail.order_field.size(); i++) {
			View fieldView = View.inflate(application, R.layout.item_order_detail3, null);
			TextView fieldKey = (TextView) fieldView.findViewById(R.id.tv_field_name);
			TextView fieldValue = (TextView) fieldView.findViewById(R.id.tv_field_value);
			LinearLayout orderLine = (LinearLayout) fieldView.findViewById(R.id.ll_line);
			orderLine.setVisibility(View.VISIBLE);
			fieldKey.setText(orderDetail.order_field.get(i).name + "：");
			fieldValue.setText(orderDetail.order_field.get(i).value);
			fieldLayout.addView(fieldView);
			
		}
		for (int i = 0; i < orderDetail.addservice.size(); i++) {
			View serviceView = View.inflate(application, R.layout.item_order_detail4, null);
			TextView fieldKey = (TextView) serviceView.findViewById(R.id.tv_field_name);
			TextView fieldValue = (TextView) serviceView.findViewById(R.id.tv_field_value);
			fieldKey.setText(orderDetail.addservice.get(i).name + "：");
			fieldValue.setText("￥" + orderDetail.addservice.get(i).value);
			addServiceLayout.addView(serviceView);
		}
		if (TextUtils.isEmpty(orderDetail.delivery_time)) {
			deliveryTimeLayout.setVisibility(View.GONE);
		}
		// The goods total is the locally computed sum, while the total price shown is the server's
		// value.
		goodsPriceView.setText("¥ " + goodsPrice);
		totalPriceView.setText("¥ " + orderDetail.price);
		paymentView.setText("1、到店铺取货时，向商家垫付" + orderDetail.pre_money + "元");
		gatheringView.setText("2、将商品送给顾客时，若商品实际金额与顾客支付金额不一致，采取多退少补的方式与顾客结算");
		// The layout is attached only now, after every view has been filled.
		setContentView(contentView);
	}

	@Override
	protected void onRetry() {
		// A retry reissues the same detail request.
		loadOrderDetail();
	}

	@Override
	protected void onMessage(Message msg) {
		super.onMessage(msg);
		// Any handler message ends the loading indicator.
		hideLoading();
	}

	String orderId;
	
	Handler successHandler = new DispatchCallback(this, this);
	Handler refreshHandler = new UploadResultHandler(this);
	
	/**
	 * Opens ImageShowerActivity with the given URL in the "imagepath" extra.
	 */
	public void showImage(String url) {
		Intent intent = new Intent(this, ImageShowerActivity.class);
		intent.putExtra("imagepath", url);
		startActivity(intent);
	}
}
