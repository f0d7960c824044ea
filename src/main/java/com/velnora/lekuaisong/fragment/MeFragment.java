/*
 * Builds the personal-center screen: a profile header with avatar, name, level name, level icon
 * and verification icon, plus menu items that each open another activity. In onCreate, initData
 * reads the credentials, prepares the image loader with its rounded-avatar options, and sends the
 * user-info request before the view exists. createView then shows the default avatar and calls
 * bindUserInfo with whatever userInfo holds, which may still be null. Opening the profile editor
 * raises the static needReload flag, so onResume fetches the user info again on return.
 */
package com.velnora.lekuaisong.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velnora.lekuaisong.AboutLekuaisongActivity;
import com.velnora.lekuaisong.AccountInfoActivity;
import com.velnora.lekuaisong.CommentActivity;
import com.velnora.lekuaisong.MyAccountActivity;
import com.velnora.lekuaisong.MyDatumActivity;
import com.velnora.lekuaisong.MyFocusActivity;
import com.velnora.lekuaisong.R;
import com.velnora.lekuaisong.SettingActivity;
import com.velnora.lekuaisong.ShareActivity;
import com.velnora.lekuaisong.UserCodeActivity;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.bean.UserInfoBean;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.widget.IndividualCenterItem;

public class MeFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ImageView avatarView;
	private ImageView authView;// 显示认证状态
	private IndividualCenterItem shareItem;
	private IndividualCenterItem accountItem;
	private IndividualCenterItem focusItem;
	private IndividualCenterItem aboutItem;
	private IndividualCenterItem settingItem;
	private IndividualCenterItem accountInfoItem;
	private TextView nameView;
	private TextView levelNameView;
	private ImageView levelView;
	private IndividualCenterItem codeItem;//我的用户码
	private IndividualCenterItem commentItem;//评价
	private View datumView;//个人资料
	private String userName;
	private String password;
	public SharedPreferences preferences;//获取保存的个人信息
	private String tag = "MeFragment";
	/*骑士等级名称*/
	private String[] levelNames = { "钢铁骑士", "青铜骑士", "白银骑士", "黄金骑士", "钻石骑士" };
	private ImageLoader imageLoader;//加载图片
	private DisplayImageOptions displayOptions;//设置显示图片属性
	/**
	 * Avatar URLs are this prefix joined directly to user_logo with no separator added, so the
	 * trailing slash here is needed.
	 */
	public static String imageBaseUrl = "http://img.courier.example/";
	/**
	 * Static, so the flag is shared by all instances; it is raised when the profile editor opens
	 * and cleared in onResume.
	 */
	private static boolean needReload = false;//判断是否需要更新个人资料
	/**
	 * Not assigned in this class; bindUserInfo ignores it while it is null.
	 */
	UserInfoBean.UserInfo userInfo;//用户信息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView();
	}

	public View createView() {
		rootView = View.inflate(getActivity(), R.layout.fragment_about_me, null);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_photo);
		// Uses the loader and rounded options built in initData, which onCreate runs before
		// onCreateView.
		imageLoader.displayImage("drawable://" + R.drawable.ic_avatar_default, avatarView,
				displayOptions);
		shareItem = (IndividualCenterItem) rootView.findViewById(R.id.ici_share);
		accountItem = (IndividualCenterItem) rootView
				.findViewById(R.id.ici_account);
		focusItem = (IndividualCenterItem) rootView
				.findViewById(R.id.ici_focus);
		accountInfoItem = (IndividualCenterItem) rootView
				.findViewById(R.id.ici_account_info);
		codeItem = (IndividualCenterItem) rootView.findViewById(R.id.ici_code);
		aboutItem = (IndividualCenterItem) rootView
				.findViewById(R.id.ici_about_lewaimai);
		commentItem = (IndividualCenterItem) rootView
				.findViewById(R.id.ici_comment);
		settingItem = (IndividualCenterItem) rootView
				.findViewById(R.id.ici_stting);
		datumView = rootView.findViewById(R.id.my_datum);
		nameView = ((TextView) rootView.findViewById(R.id.tv_name));
		levelNameView = ((TextView) rootView.findViewById(R.id.tv_leval));
		levelView = ((ImageView) rootView.findViewById(R.id.iv_level));
		authView = ((ImageView) rootView.findViewById(R.id.iv_sure));
		codeItem.setOnClickListener(this);
		commentItem.setOnClickListener(this);
		datumView.setOnClickListener(this);
		accountItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		focusItem.setOnClickListener(this);
		accountInfoItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
		// If userInfo is still null, nothing is bound and the default header stays.
		bindUserInfo(userInfo);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		preferences = BaseApplication.getPreferences();
		userName = preferences.getString("username", "");
		password = preferences.getString("password", "");
		imageLoader = ImageLoader.getInstance();
		// Rounded corners of radius 130, no memory or disk cache so the avatar is fetched again on
		// every display, and the default photo for an empty or failed image URI.
		displayOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(130))
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.defult_photo)
				.showImageOnFail(R.drawable.defult_photo).build();// 创建显示图片选项
		// Sent during onCreate, before the view exists.
		loadUserInfo();//加载用户信息
	}

	/** 加载用户信息 */
	private void loadUserInfo() {
		NormalRequest infoRequest = new NormalRequest();
		infoRequest.sign = Sign.getSign(userName, password);
		String url = "http://deliveryserver.courier.example/index.php?r=site/getuserinfo";
		// getActivity is available here because onCreate runs after the fragment is attached to
		// its activity.
		UserInfoCallback infoCallback = new UserInfoCallback(this,
				getActivity());
		HttpSender.sendPost(infoRequest, url, infoCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_datum:
			// Raised before the editor starts, so the return trip through onResume reloads the
			// profile.
			needReload = true;//返回时重新加载用户信息
			startActivity(new Intent(getActivity(), MyDatumActivity.class));
			break;
		case R.id.ici_account_info://账户信息
			Intent intent = new Intent();
			intent.setClass(getActivity(), AccountInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.ici_comment:
			openActivity(CommentActivity.class);
			break;
		case R.id.ici_focus://我的关注
			Intent focusIntent = new Intent();
			focusIntent.setClass(getActivity(), MyFocusActivity.class);
			startActivity(focusIntent);
			break;
		case R.id.ici_account://我的账户
			startActivity(new Intent(getActivity(), MyAccountActivity.class));
			break;
		case R.id.ici_share:
			Intent shareIntent = new Intent();
			shareIntent.setClass(getActivity(), ShareActivity.class);
			startActivity(shareIntent);
			break;
		case R.id.ici_code://我的用户码
			Intent codeIntent = new Intent();
			codeIntent.setClass(getActivity(), UserCodeActivity.class);
			startActivity(codeIntent);
			break;

		case R.id.ici_about_lewaimai://关于
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(getActivity(), AboutLekuaisongActivity.class);
			startActivity(aboutIntent);
			break;

		case R.id.ici_stting://设置
			// 跳转到设置界面
			Intent settingIntent = new Intent();
			settingIntent.setClass(getActivity(), SettingActivity.class);
			// Started through the host activity, while the other entries use the fragment's
			// startActivity.
			getActivity().startActivity(settingIntent);
			break;
		}
	}

	/**
	 * Accepts only BaseActivity subclasses and builds the intent on the application context.
	 */
	private void openActivity(Class<? extends BaseActivity> activityClass) {
		startActivity(new Intent(BaseApplication.getInstance(), activityClass));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared before the request, so only a new editor visit triggers the next reload.
		if (needReload) {
			needReload = false;
			loadUserInfo();
		}
	}

	/**
	 * 绑定用户信息
	 */
	void bindUserInfo(UserInfoBean.UserInfo info) {
		// A null info leaves every header view unchanged.
		if (info != null) {
			nameView.setText(info.oauth_name);
			// Example: user_level 3 reads levelNames[2], the third name.
			levelNameView.setText(levelNames[info.user_level - 1]);
			imageLoader.displayImage(imageBaseUrl + info.user_logo, avatarView,
					displayOptions);// 显示头像
			// 等级图标
			int levelIconId = R.drawable.pic_iron_rider;
			switch (info.user_level) {
			case 1:
				levelIconId = R.drawable.pic_iron_rider;
				break;
			case 2:
				levelIconId = R.drawable.pic_bronze_rider;
				break;
			case 3:
				levelIconId = R.drawable.pic_silver_rider;
				break;
			case 4:
				levelIconId = R.drawable.pic_gold_rider;
				break;
			case 5:
				levelIconId = R.drawable.pic_diamond_rider;
				break;
			}
			levelView.setImageResource(levelIconId);
			// 认证图标
			int authIconId;
			// user_status 1 shows the pending icon, 2 the passed icon, and any other value the
			// not-verified icon.
			switch (info.user_status) {
			case 1:
				authIconId = R.drawable.pic_suring;
				break;
			case 2:
				authIconId = R.drawable.pic_sure_passed;
				break;
			default:
				authIconId = R.drawable.pic_sure_no;
				break;
			}
			authView.setImageResource(authIconId);
		}
	}
}
