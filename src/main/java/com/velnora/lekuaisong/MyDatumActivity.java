/*
 * Shows and edits the courier's profile: avatar, nickname, signature, address, level and identity
 * verification. requestUserInfo fetches the profile, and onJsonResult fills the inflated layout
 * and only then makes it the content view. Edits go to other screens under request codes, and
 * onActivityResult routes their answers back. A new avatar comes from the camera or gallery, is
 * cropped to 108 by 108 and saved as mytemp.png, and then an upload token is requested. The upload
 * callbacks reach updateUserLogo through accessUpdateUserLogo to post the new logo path.
 */
package com.velnora.lekuaisong;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.ModifySelfDatumRequest;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.bean.UserInfoBean;
import com.velnora.lekuaisong.bean.UserInfoBean.UserInfo;
import com.velnora.lekuaisong.dialog.PhotoDialogBuilder;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.widget.InfoItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class MyDatumActivity extends BaseActivity implements View.OnClickListener {

	private InfoItem levelItem;
	private InfoItem addressItem;
	private InfoItem signItem;
	private InfoItem phoneItem;
	private InfoItem attestationItem;
	private RelativeLayout photoLayout;
	private String photoFileName;
	File photoDir;
	private File photoFile;
	ImageView photoView;
	private View infoView;
	InfoItem nickNameItem;
	private InfoItem registerTimeItem;
	private TextView noteView;
	private View attestationInfoLayout;
	private TextView nameView;
	private TextView sexView;
	private TextView birthdayView;
	private TextView cardNumberView;
	UserInfo userInfo;
	PhotoDialogBuilder photoDialog;
	Dialog editNickNameDialog;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Server-side logo paths are appended to this base to form the avatar URL.
	 */
	public static String IMAGE_BASE_URL = "http://img.example/";
	private UserInfoBean userInfoBean;
	/**
	 * Indexed by user_level - 1, so levels 1 to 5 map to these names in order. A level outside 1
	 * to 5 throws ArrayIndexOutOfBoundsException.
	 */
	private String[] levelNames = {"钢铁骑士", "青铜骑士", "白银骑士", "黄金骑士", "钻石骑士"};
	Handler uploadHandler = new MyDatumHandler(this);

	/**
	 * Taps in the avatar source sheet are delivered to this handler, which holds this activity.
	 */
	private Handler dialogHandler = new AvatarChoiceHandler(this);
	private String TAG = "MyDatumActivity";
	
	@Override
	protected void initData() {
		super.initData();
		imageLoader = ImageLoader.getInstance();
		photoFileName = "photo.jpg";
		photoDir = Environment.getExternalStorageDirectory();
		// This is the fixed camera output file, photo.jpg in the external storage root, reused for
		// every capture.
		photoFile = new File(photoDir, photoFileName);
		// Rounded display with radius 130 and no memory or disk cache, so each display loads the
		// image again. An empty URI or a failed load shows the default photo.
		displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(130)).cacheInMemory(false)
				.showImageForEmptyUri(R.drawable.defult_photo)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.defult_photo).build();
		requestUserInfo();
	}
	
	@Override
	protected void initViews() {
		// Nothing here calls setContentView. The layout is held until onJsonResult attaches it, so
		// none of these items can be tapped before userInfo and userInfoBean are set.
		infoView = View.inflate(MyDatumActivity.this, R.layout.activity_info_setting, null);
		photoView = (ImageView) infoView.findViewById(R.id.photo);
		photoLayout = (RelativeLayout) infoView.findViewById(R.id.rl_photo);
		nickNameItem = (InfoItem) infoView.findViewById(R.id.ii_nick_name);
		registerTimeItem = (InfoItem) infoView.findViewById(R.id.ii_registerTime);
		phoneItem = (InfoItem) infoView.findViewById(R.id.ii_phone_number);
		attestationItem = (InfoItem) infoView.findViewById(R.id.ici_attestation);
		levelItem = (InfoItem) infoView.findViewById(R.id.ii_level);
		addressItem = (InfoItem) infoView.findViewById(R.id.ii_adress);
		signItem = (InfoItem) infoView.findViewById(R.id.ii_user_sign);
		attestationInfoLayout = infoView.findViewById(R.id.ll_attestation_info);
		noteView = (TextView) infoView.findViewById(R.id.tv_note);
		nameView = (TextView) infoView.findViewById(R.id.tv_name);
		sexView = (TextView) infoView.findViewById(R.id.tv_sex);
		birthdayView = (TextView) infoView.findViewById(R.id.tv_birthday);
		cardNumberView = (TextView) infoView.findViewById(R.id.tv_card_number);
		
		addressItem.setOnClickListener(this);
		levelItem.setOnClickListener(this);
		signItem.setOnClickListener(this);
		nickNameItem.setOnClickListener(this);
		attestationItem.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
	}
	
	private void requestUserInfo() {
		Sign sign = Sign.getSign(username, password);
		NormalRequest normalRequest = new NormalRequest();
		normalRequest.sign = sign;
		String url = "http://deliveryserver.example/index.php?r=site/getuserinfo";
		showLoading();
		HttpSender.sendPost(normalRequest, url, handler);
	}
	
	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("个人资料");
	}
	
	@Override
	protected void onJsonResult(JSONObject jsonObject) {
		Gson parser = new Gson();
		// The whole bean is kept for the attestation screen, and its data part becomes userInfo
		// for display and edits.
		userInfoBean = parser.fromJson(jsonObject.toString(), UserInfoBean.class);
		userInfo = userInfoBean.data;
		// 照片
		imageLoader.displayImage(IMAGE_BASE_URL + userInfo.user_logo,
				photoView, displayOptions);
		
		//昵称
		nickNameItem.setValue(userInfo.user_name);
		
		//个性签名
		signItem.setValue(userInfo.user_desc);
		
		//注册时间
		registerTimeItem.setValue(userInfo.register_datetime);
		
		//手机号码
		phoneItem.setValue(userInfo.user_phone);
		
		//骑士等级
		levelItem.setValue(levelNames[userInfo.user_level - 1]);
		
		//地址
		addressItem.setValue(userInfo.user_province + userInfo.user_city + userInfo.user_area);
		
		// The status switch only recolours this text and toggles panels. A status outside 0 to 3
		// leaves the item and panels as laid out.
		TextView contentView = attestationItem.getContentView();
		
		// Status 0 is red and stays tappable. Status 1 is gray, with the arrow hidden and clicks
		// off. Status 2 is green, locked, and shows the identity details. Status 3 is red, stays
		// tappable, and shows aouth_note.
		switch (userInfo.user_status) {
		case 0: // 未认证
			contentView.setTextColor(Color.RED);
			attestationItem.setValue("未认证");
			attestationInfoLayout.setVisibility(View.GONE);
			break;
		case 1: // 审核中
			attestationInfoLayout.setVisibility(View.GONE);
			contentView.setTextColor(Color.GRAY);
			attestationItem.setValue("审核中");
			attestationItem.setImageGoVisibility(View.GONE);
			attestationItem.setClickable(false);
			break;
		case 2: // 已认证
			noteView.setVisibility(View.GONE);
			contentView.setTextColor(Color.GREEN);
			attestationItem.setValue("已认证");
			attestationItem.setImageGoVisibility(View.GONE);
			attestationItem.setClickable(false);
			attestationInfoLayout.setVisibility(View.VISIBLE);
			nameView.setText(userInfo.oauth_name);
			birthdayView.setText(userInfo.user_age);
			String user_card = userInfo.user_card;
			// Values longer than 8 characters keep the first four and last four with fourteen
			// asterisks between. For example, an 18-character value is shown as 4 + 14 + 4 = 22
			// characters. Values of 8 or fewer are shown unmasked, and user_card must be non-null
			// here.
			if (user_card.length() > 8) {
				String start = user_card.substring(0, 4);
				String end = user_card.substring(user_card.length() - 4, user_card.length());
				user_card = start + "**************" + end;
			}
			cardNumberView.setText(user_card);
			// user_grade 1 shows male; any other value shows female.
			if (userInfo.user_grade  == 1) {
				sexView.setText("男");
			} else {
				sexView.setText("女");
			}
			break;
		case 3: // 认证失败
			attestationInfoLayout.setVisibility(View.GONE);
			contentView.setTextColor(Color.RED);
			attestationItem.setValue("认证失败");
			noteView.setVisibility(View.VISIBLE);
			noteView.setText(userInfo.aouth_note);
			break;
		}
		// Attaching the layout last means the screen appears only once every field above is
		// filled.
		setContentView(infoView);
	}
	
	@Override
	protected void onRetry() {
		requestUserInfo();
	}
	
	@Override
	public void onClick(View v) {
		// Request codes are 10 for signature, 11 for address and 12 for attestation. The level
		// screen returns nothing, so it is started without a result.
		switch (v.getId()) {
		case R.id.rl_photo:
			showPhotoDialog(v);
			break;
		case R.id.ii_nick_name:
			showEditNickNameDialog(nickNameItem.getText());
			break;
		case R.id.ii_user_sign:
			Intent intent = new Intent();
			intent.setClass(MyDatumActivity.this, ChangeSignActivity.class);
			intent.putExtra("oldSign", signItem.getText());
			startActivityForResult(intent, 10);
			break;
		case R.id.ii_level:
			intent = new Intent();
			intent.setClass(MyDatumActivity.this, LevelActivity.class);
			startActivity(intent);
			break;
		case R.id.ii_adress:
			intent = new Intent();
			intent.setClass(MyDatumActivity.this, SetAddressActivity.class);
			startActivityForResult(intent, 11);
			break;
		case R.id.ici_attestation:
			intent = new Intent();
			intent.setClass(MyDatumActivity.this, AttestationActivity.class);
			Bundle bundle = new Bundle();
			// The whole response bean is passed, so the attestation screen receives the same data
			// this screen shows.
			bundle.putSerializable("userInfo", userInfoBean);
			intent.putExtras(bundle);
			startActivityForResult(intent, 12);
			break;
		}
	}
	
	public void showPhotoDialog(View view) {
		photoDialog = PhotoDialogBuilder.create(MyDatumActivity.this);
		photoDialog.inflateMessage(R.layout.areapic_dialog_layout);
		photoDialog.setClickHandler(dialogHandler);
		photoDialog.getDialog().setCanceledOnTouchOutside(false);
		photoDialog.setGravity(Gravity.BOTTOM);
		photoDialog.setFullWidth();
		photoDialog.getDialog().show();
	}
	
	public void takePhoto() {
		// EXTRA_OUTPUT makes the camera write the full image to photoFile instead of returning a
		// thumbnail. onActivityResult then crops that file under request code 1.
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(i, 1);
	}
	
	public void openGallery() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2; the chosen image's Uri comes back as the data of the result intent.
		startActivityForResult(openAlbumIntent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.log(LogUtil.Debug, TAG, "requestCode=" + requestCode
				+ "--------resultCode =" + resultCode);
		// The child screens answer with their own result codes 10, 11 and 12 instead of RESULT_OK,
		// so this branch matches on resultCode. Code 12 reloads the whole profile from the server.
		if (resultCode != RESULT_OK) {
			switch (resultCode) {
			case 10:
				// 从修改个性签名中回来
				String newSign = (String) intent.getCharSequenceExtra("newNickName");
				signItem.setValue(newSign);
				Toast.makeText(application, "设置成功``", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				String address = (String) intent.getCharSequenceExtra("address");
				addressItem.setValue(address);
				Toast.makeText(application, "设置成功``", Toast.LENGTH_SHORT).show();
				break;
			case 12:
				requestUserInfo();
				break;
			default:
				break;
			}
		} else {
			// RESULT_OK comes from the camera (1), gallery (2) and crop (3) steps, which are
			// matched on requestCode.
			switch (requestCode) {
			case 1:
				cropImage(Uri.fromFile(photoFile));
				break;
			case 2:
				cropImage(intent.getData());
				break;
			// 裁剪后回调
			case 3:
				Bundle bundle = intent.getExtras();
				// With return-data set, the cropped bitmap comes back in the extras under "data".
				// A missing bundle or bitmap ends the flow without saving or uploading.
				Bitmap bitmap = bundle == null ? null : (Bitmap) bundle.getParcelable("data");
				if (bitmap != null) {
					saveBitmap("mytemp", bitmap);
					requestUploadToken();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Asks for a square 1:1 crop scaled to 108 by 108 pixels and returned inline as a bitmap. The
	 * result arrives under request code 3.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 108);
		intent.putExtra("outputY", 108);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	public void saveBitmap(String name, Bitmap bitmap) {
		// Writes name.png in photoDir, which is mytemp.png for the avatar. A failed createNewFile
		// is only logged, since opening the stream creates the file if it is absent.
		File f = new File(photoDir, name + ".png");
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
			// If the stream cannot be opened, nothing is written and the upload step that follows
			// still runs.
			return;
		}
		// PNG is lossless, so the quality argument 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
	
	// Gives the upload callbacks access to the private update request
	static void accessUpdateUserLogo(MyDatumActivity activity, String uri) {
		activity.updateUserLogo(uri);
	}
	
	private void updateUserLogo(String uri) {
		String url = "http://deliveryserver.example/index.php?r=site/updateuserinfo";
		ModifySelfDatumRequest modifySelfDatumRequest = new ModifySelfDatumRequest();
		modifySelfDatumRequest.sign = Sign.getSign(username, password);
		modifySelfDatumRequest.post_fields.user_logo = uri;
		// The local copy takes the new path before the server answers, so it holds that path even
		// if the post fails. userInfo must already be loaded here.
		userInfo.user_logo = uri;
		HttpSender.sendPost(modifySelfDatumRequest, url, new AvatarUploadCallback(this, application));
	}
	
	/**
	 * Starts the avatar upload by requesting upload parameters with the loading view shown. The
	 * callback receives this activity so it can carry the upload on.
	 */
	private void requestUploadToken() {
		NormalRequest normalRequest = new NormalRequest();
		normalRequest.sign = Sign.getSign(username, password);
		String url = "http://deliveryserver.example/index.php?r=site/getupyun";
		showLoading();
		HttpSender.sendPost(normalRequest, url, new AvatarUploadTokenCallback(this, MyDatumActivity.this));
	}
	
	private void showEditNickNameDialog(String nickName) {
		// Inflates with the application context, while the dialog itself is built on this activity
		// with a Holo light theme without an action bar.
		View nickNameView = View.inflate(application, R.layout.dialog_edit_nick_name, null);
		Button okButton = (Button) nickNameView.findViewById(R.id.btn_over);
		Button backButton = (Button) nickNameView.findViewById(R.id.btn_close_dialog);
		EditText contentText = (EditText) nickNameView.findViewById(R.id.et_new_name);
		backButton.setOnClickListener(new MyDatumDismissListener(this));
		// The listener receives the edit field and the current nickname, and the field is
		// pre-filled with that same name below.
		okButton.setOnClickListener(new NickNameClickListener(this, contentText, nickName));
		editNickNameDialog = new Dialog(MyDatumActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		editNickNameDialog.setContentView(nickNameView);
		// Tapping outside does not close the dialog.
		editNickNameDialog.setCanceledOnTouchOutside(false);
		contentText.setText(nickName);
		editNickNameDialog.show();
	}
}
