/*
 * Lets the user share a fixed promotional message to WeChat, WeChat Moments, Sina Weibo, Tencent
 * Weibo or QZone, and shows a code fetched from the server. initData initializes ShareSDK, sets
 * the title, text, link and image, and requests the code; onJsonResult puts the returned code into
 * codeText. A tap re-reads the editable text, builds that platform's ShareParams and shares with
 * this activity as the listener. The listener callbacks pass only a status code on to
 * shareHandler.
 */
package com.velnora.lekuaisong;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener {
	
	private View contentView;
	private View sinaWeiboLayout;
	private View tencentWeiboLayout;
	private View wechatMomentsLayout;
	private View wechatLayout;
	private View qzoneLayout;
	
	/**
	 * shareText is seeded in initData and replaced by the edited comment on every tap; the other
	 * three stay fixed.
	 */
	private String shareTitle;
	private String shareText;
	private String shareUrl;
	private String shareImageUrl;

	private EditText commentInput;
	private TextView codeText;

	private Handler shareHandler = new ShareHandler(this);

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("分享给朋友");
	}

	@Override
	protected void initData() {
		super.initData();
		// ShareSDK must be initialized before any getPlatform call in the share methods.
		ShareSDK.initSDK(this);
		shareTitle = "速达通，兼职赚钱的神器";
		shareText = "我刚才下载了一个APP叫速达通，可以兼职给周围的店送外卖，工作时间完全自由，很不错哦！http://www.sudatong.example";
		shareUrl = "www.sudatong.example";
		shareImageUrl = "http://www.sudatong.example/img/logo.png";

		requestShareCode();
	}// end method

	private void requestShareCode() {
		NormalRequest request = new NormalRequest();
		request.sign = Sign.getSign(username, password);
		// The response goes to the inherited handler field, not to shareHandler, which only
		// carries share outcomes.
		HttpSender.sendPost(request,
				"http://deliveryserver.sudatong.example/index.php?r=site/getcode",
				handler);
	}// end method request share code

	@Override
	protected void initViews() {
		contentView = View.inflate(this, R.layout.activity_share, null);
		setContentView(contentView);
		sinaWeiboLayout = contentView.findViewById(R.id.rl_sinna);
		wechatLayout = contentView.findViewById(R.id.rl_weichat);
		wechatMomentsLayout = contentView.findViewById(R.id.rl_pengyouquan);
		qzoneLayout = contentView.findViewById(R.id.rl_qznoe);
		tencentWeiboLayout = contentView.findViewById(R.id.rl_tengxunweibo);
		commentInput = (EditText) contentView.findViewById(R.id.et_comment);
		codeText = (TextView) contentView.findViewById(R.id.tv_code);
		// The default text is put in the editable box; whatever the user leaves there becomes
		// shareText on the next tap.
		commentInput.setText(shareText);
		qzoneLayout.setOnClickListener(this);
		tencentWeiboLayout.setOnClickListener(this);
		sinaWeiboLayout.setOnClickListener(this);
		wechatMomentsLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so that every platform shares the current edited text, trimmed.
		// An emptied box shares "".
		shareText = commentInput.getText().toString().trim();
		switch (v.getId()) {
		case R.id.rl_weichat:
			shareToWechat();
			break;
		case R.id.rl_pengyouquan:
			shareToWechatMoments();
			break;
		case R.id.rl_sinna:
			shareToSinaWeibo();
			break;
		case R.id.rl_tengxunweibo:
			shareToTencentWeibo();
			break;
		case R.id.rl_qznoe:
			shareToQZone();
			break;
		default:
			break;
		}
	}// end OnClick

	/**
	 * share to tencent qzone
	 */
	private void shareToQZone() {
		QZone.ShareParams shareParams = new QZone.ShareParams();
		shareParams.setTitle(shareTitle);
		shareParams.setText(shareText);
		shareParams.setImageUrl(shareImageUrl);
		shareParams.setComment(shareText);
		shareParams.setUrl(shareUrl);
		shareParams.setSiteUrl(shareUrl);
		shareParams.setTitleUrl(shareUrl);
		// The same type value 4 is set for QZone, Tencent Weibo and both WeChat targets; Sina
		// Weibo sets no type.
		shareParams.setShareType(4);

		Platform qZone = ShareSDK.getPlatform(this, QZone.NAME);
		qZone.setPlatformActionListener(this);
		qZone.share(shareParams);
	}// end method share qzone

	private void shareToTencentWeibo() {
		TencentWeibo.ShareParams shareParams = new TencentWeibo.ShareParams();
		shareParams.setTitle(shareTitle);
		shareParams.setText(shareText);
		shareParams.setImageUrl(shareImageUrl);
		shareParams.setComment(shareText);
		shareParams.setTitleUrl(shareUrl);
		shareParams.setUrl(shareUrl);
		shareParams.setShareType(4);

		Platform tencentWeibo = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		tencentWeibo.setPlatformActionListener(this);
		tencentWeibo.share(shareParams);
	}// end method share tencent weibo

	/**
	 * share to friends circle
	 */
	private void shareToWechatMoments() {
		WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
		shareParams.setTitle(shareTitle);
		shareParams.setText(shareText);
		shareParams.setUrl(shareUrl);
		shareParams.setImageUrl(shareImageUrl);
		shareParams.setComment(shareText);
		shareParams.setShareType(4);

		Platform friendCircle = ShareSDK.getPlatform(this,
				WechatMoments.NAME);
		friendCircle.setPlatformActionListener(this);
		friendCircle.share(shareParams);
	}// end method share wechat moments

	/**
	 * share to wechat friends
	 */
	private void shareToWechat() {
		Wechat.ShareParams shareParams = new Wechat.ShareParams();
		shareParams.setTitle(shareTitle);
		shareParams.setText(shareText);
		shareParams.setImageUrl(shareImageUrl);
		shareParams.setComment(shareText);
		shareParams.setUrl(shareUrl);
		shareParams.setShareType(4);
		Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
		wechat.setPlatformActionListener(this);
		wechat.share(shareParams);
	}// end method share wechat

	private void shareToSinaWeibo() {
		SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
		shareParams.setText(shareText);
		shareParams.setTitle(shareTitle);
		shareParams.setComment(shareText);
		shareParams.setUrl(shareUrl);
		shareParams.setImageUrl(shareImageUrl);

		// Unlike the other platforms, this uses the getPlatform overload without a context, after
		// initSDK has run in initData.
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		sinaWeibo.setPlatformActionListener(this);
		sinaWeibo.share(shareParams);
	}// end method share sina weibo

	@Override
	public void onCancel(Platform platform, int action) {
		// Each outcome becomes a what code sent through shareHandler: 300 for cancel, 200 for
		// complete, 500 for error. Platform, action and result data are not passed on.
		Message msg = shareHandler.obtainMessage();
		msg.what = 300;
		shareHandler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		Message msg = shareHandler.obtainMessage();
		msg.what = 200;
		shareHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = shareHandler.obtainMessage();
		msg.what = 500;
		shareHandler.sendMessage(msg);
	}

	@Override
	protected void onJsonResult(JSONObject jsonObject) {
		// Re-applies contentView, then expects {"data":{"code":...}}. A missing key shows a
		// parse-error toast and leaves codeText unchanged. codeText is assigned in initViews, so
		// this must not run before initViews.
		setContentView(contentView);
		try {
			JSONObject data = jsonObject.getJSONObject("data");
			String code = data.getString("code");
			codeText.setText(code);
		} catch (JSONException e) {
			Toast.makeText(this, "解析出错了", Toast.LENGTH_SHORT).show();
		}
	}// end method onJsonResult

}// end class ShareActivity
