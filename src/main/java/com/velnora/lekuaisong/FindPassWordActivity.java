/*
 * Resets a forgotten password in two steps: request a verification code for a phone number, then
 * submit that code with the new password entered twice. requestVerifyCode validates the number,
 * stores it in phone, and posts it with xUtils HttpUtils as a JSON "param" form field.
 * startCountdown locks the phone field and the code button and runs a Timer each second until
 * stopCountdown undoes it. resetPassword checks the form and sends the stored phone, the code and
 * MD5 hashes of both passwords; callbacks and handlers in this package receive this activity to
 * report results.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class FindPassWordActivity extends BaseActivity implements View.OnClickListener{

	private EditText phoneEdit;
	Button getCodeButton;
	Context context;
	private Button findButton;
	private RelativeLayout successLayout;
	private Button okButton;
	private Button cancelButton;
	private EditText passwordEdit;
	private EditText rePasswordEdit;
	private EditText codeEdit;
	private String phone;
	private String newPassword;
	private String confirmPassword;
	private TimerTask countdownTask;
	private Timer countdownTimer;

	@Override
	protected void initData() {
		// Toasts use the application instance from BaseApplication rather than this activity as
		// their context.
		context = BaseApplication.getInstance();
	}
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_find_pass_word);
		phoneEdit = (EditText)findViewById(R.id.et_phone_number);
		rePasswordEdit = (EditText)findViewById(R.id.et_repassword);
		codeEdit = (EditText)findViewById(R.id.et_code);
		passwordEdit = (EditText)findViewById(R.id.et_password);
		getCodeButton = (Button)findViewById(R.id.btn_get_code);
		findButton = (Button)findViewById(R.id.btn_find_password);
		successLayout = (RelativeLayout)findViewById(R.id.rl_success);
		okButton = (Button)findViewById(R.id.btn_ok);
		cancelButton = (Button)findViewById(R.id.btn_cacenl);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		findButton.setOnClickListener(this);
		
	}
	
	 @Override
	protected void initNavigationBar() {
		super.initNavigationBar();
		titleView.setText("忘记密码");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			requestVerifyCode();
			break;
		case R.id.btn_find_password:
			resetPassword();
			break;
		case R.id.btn_ok:
			finish();
			break;
		case R.id.btn_cacenl:
			// Cancel only hides the success panel, while OK closes the whole screen.
			successLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	private void resetPassword() {
		newPassword = passwordEdit.getText().toString().trim();
		confirmPassword = rePasswordEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(newPassword)) {
			Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(confirmPassword)) {
			Toast.makeText(context, "确认新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(code)) {
			Toast.makeText(context, "请输入你收到的验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Both values were trimmed above, so leading or trailing spaces never cause a mismatch.
		if(!newPassword.equals(confirmPassword)){
			Toast.makeText(context, "两次输入的密码不一至，请重新输入；", Toast.LENGTH_SHORT).show();
			return;
		}

		// phone is the number stored by the last requestVerifyCode, not the field's current text,
		// so a code must be requested before resetting; both passwords are sent as MD5 hashes.
		RegisterRequest request = new RegisterRequest(phone, code, Md5Util.md5(newPassword), Md5Util.md5(confirmPassword), "1");
		showLoading();
		HttpSender.sendPost(request, "http://api.courier.example/index.php?r=site/found", new ResetPasswordCallback(this, this));
		
	}

    /**
     * Public and final, so other classes holding this activity can compare results against them.
     */
    public final int successCode = 200;
    public final int failCode = 400;
    private void requestVerifyCode() {
		phone = phoneEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!StringUtils.isPhone(phone)) {
			Toast.makeText(context, "你输入的手机不合法", Toast.LENGTH_SHORT).show();
			return;
		}

        HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The body is one form field named "param" holding CodeRequest as JSON, and that JSON is
		// also logged.
		String json = new Gson().toJson(new CodeRequest(phone));
		LogUtil.log(LogUtil.Error, "code", json);
        params.addBodyParameter("param", json);
        showLoading();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://api.courier.example/index.php?r=site/foundcaptcha", params, new SendCodeRequestCallback(this));
	}

    Handler sendCodeHandler = new SendCodeHandler(this);

    public void startCountdown() {
		// The phone field loses focus and turns grey and the button stops responding, so the
		// number and the request stay fixed while a code is pending.
		phoneEdit.setFocusable(false);
		phoneEdit.setTextColor(getResources().getColorStateList(R.color.text_gray));
		getCodeButton.setClickable(false);
       
        countdownTask = new CountdownTask(this);
		countdownTimer = new Timer();
		// The first run happens at once (delay 0), then every 1000 ms on the Timer's own
		// background thread.
		countdownTimer.schedule(countdownTask, 0, 1000);
    }

    void updateCountdownText(int countTime) {

        // Timer runs happen off the UI thread, so the text update is posted to the main thread
        // through AppUtil.runOnMainThread.
        AppUtil.runOnMainThread(new CountdownRunnable(this, countTime));
    }

    final void stopCountdown() {
        phoneEdit.setFocusable(true);
        // setFocusable(true) alone does not restore touch focus after setFocusable(false), so
        // focusable-in-touch-mode is set back as well.
        phoneEdit.setFocusableInTouchMode(true);
		phoneEdit.setTextColor(getResources().getColorStateList(R.color.text_blank));
		getCodeButton.setClickable(true);
		getCodeButton.setText("获取验证码");
        // The null check covers a stop before any countdown has started; cancelling both the task
        // and the timer ends the runs and the timer thread.
        if(countdownTask!=null)
        {
            countdownTask.cancel();
            countdownTimer.cancel();
        }
    }
	
}
