/*
 * Collects a phone number, SMS code and password, and registers the account. requestCode checks
 * the phone and posts it as JSON to the captcha endpoint with RegisterCodeRequestCallback.
 * startCountdown locks the phone field and starts a once-per-second timer task that reports
 * through showCountdown; resetCodeButton undoes both. register repeats the phone checks, adds the
 * code, password and agreement checks, then posts a RegisterRequest through HttpSender with
 * RegisterCallback.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.CodeRequest;
import com.velnora.lekuaisong.bean.RegisterRequest;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.AppUtil;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.Md5Util;
import com.velnora.lekuaisong.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText codeInput;
	private CheckBox protocolCheck;
	private Button registerButton;
	Button getCodeButton;
	private TextView protocolText;
	/**
	 * Set to the application context in initData; every validation toast uses it, so it must be
	 * set before any click is handled.
	 */
	Context context;
	private String phone;
	private String userPassword;
	private String confirmPassword;

	public final int successCode = 200;
	public final int failCode = 400;
	private TimerTask countdownTask;
	private Timer timer;

	Handler smsHandler = new RegisterSmsHandler(this);

	@Override
	protected void initData() {
		context = BaseApplication.getInstance();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_register);
		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		confirmPasswordInput = (EditText) findViewById(R.id.et_repassword);
		codeInput = (EditText) findViewById(R.id.et_code);
		passwordInput = (EditText) findViewById(R.id.et_password);
		protocolCheck = (CheckBox) findViewById(R.id.cb_protocol);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		registerButton = (Button) findViewById(R.id.btn_register);
		protocolText = (TextView) findViewById(R.id.tv_protocol);

		protocolText.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			requestCode();
			break;
		case R.id.tv_protocol:
			openProtocol();
			break;
		case R.id.btn_register:
			register();
			break;
		default:
			break;
		}
	}

	private void openProtocol() {
		Intent intent = new Intent();
		intent.setClass(this, ProtocolActivity.class);
		startActivity(intent);
	}// end method open protocols

	private void register() {
		// phone, userPassword and confirmPassword go into fields rather than locals, so they stay
		// readable after this method returns.
		phone = phoneInput.getText().toString().trim();
		userPassword = passwordInput.getText().toString().trim();
		confirmPassword = confirmPasswordInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		// Checks run in a fixed order and only the first failure is shown. For example, an empty
		// phone and an empty code give only the empty-phone toast, and nothing is sent until all
		// seven checks pass.
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (!StringUtils.isValidPhone(phone)) {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtils.isEmpty(code)) {
			Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtils.isEmpty(userPassword)) {
			Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (StringUtils.isEmpty(confirmPassword)) {
			Toast.makeText(context, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (!userPassword.equals(confirmPassword)) {
			Toast.makeText(context, "两次输入的密码不一至，请重新输入；", Toast.LENGTH_SHORT).show();
			return;
		} else if (!protocolCheck.isChecked()) {
			Toast.makeText(context, "请阅读《速达通使用协议》", Toast.LENGTH_SHORT).show();
			return;
		} else {

			// The plaintext passwords are compared above, before hashing; only the Md5Util.md5
			// results go into the request.
			RegisterRequest registerBean = new RegisterRequest(phone, code,
					Md5Util.md5(userPassword), Md5Util.md5(confirmPassword), "1");
			// The loading indicator is shown before the post; nothing in this method hides it.
			showLoading();

			HttpSender
					.sendPost(
							registerBean,
							"http://deliveryserver.sudatong.example/index.php?r=site/register",
							new RegisterCallback(this, this));

		}
	}// end method register

	/**
	 * Validates only the phone, with the same two checks and toasts as register, before any
	 * network call.
	 */
	private void requestCode() {
		phone = phoneInput.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (!StringUtils.isValidPhone(phone)) {
			Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// A new HttpUtils is made for each request. The body is a single form field "param"
			// holding the Gson JSON of CodeRequest, and that JSON is logged at error level before
			// sending.
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			Gson converter = new Gson();
			String json = converter.toJson(new CodeRequest(phone));
			LogUtil.log(LogUtil.Error, "code", json);
			requestParams.addBodyParameter("param", json);
			String url = "http://deliveryserver.sudatong.example/index.php?r=site/captcha";
			httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
					new RegisterCodeRequestCallback(this));
		}
	}// end method request code

	public void startCountdown() {
		// Turning off focus keeps the phone number from being edited during the countdown;
		// resetCodeButton restores both focusable flags.
		phoneInput.setFocusable(false);
		phoneInput.setTextColor(getResources().getColorStateList(R.color.text_gray));
		// Disabling the button stops a second code request from starting while the countdown runs.
		getCodeButton.setClickable(false);
		// java.util.Timer runs the task on its own background thread, first at once (delay 0) and
		// then every 1000 ms. Each call makes a fresh Timer and task and overwrites both fields.
		countdownTask = new RegisterCountdownTask(this);
		timer = new Timer();
		timer.schedule(countdownTask, 0, 1000);// 1秒
	}

	void showCountdown(int countdown) {
		// Views may only be touched on the main thread, so the text change is wrapped in
		// CountdownTextUpdater and posted there; this lets the method be called from the Timer
		// thread.
		AppUtil.runOnMainThread(new CountdownTextUpdater(this, countdown));
	}

	final void resetCodeButton() {
		phoneInput.setFocusable(true);
		phoneInput.setFocusableInTouchMode(true);
		phoneInput.setTextColor(getResources().getColorStateList(R.color.text_blank));
		getCodeButton.setClickable(true);
		getCodeButton.setText("获取验证码");
		// countdownTask is null until the first startCountdown, so this is skipped before any
		// countdown. timer is always assigned together with the task, so it is non-null here.
		// Cancelling both again after a reset has no further effect.
		if (countdownTask != null) {
			countdownTask.cancel();
			timer.cancel();
		}
	}// end method resetCodeButton

	@Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("注册");
	}

}// end class RegisterActivity
