/*
 * Login screen: checks that both fields are filled, hashes the password, builds a signed request
 * and posts it, and LoginCallback handles the reply. Stored preferences prefill the username, and
 * back exits the app instead of returning. The static fields hold the push client id for the whole
 * process. sendClientId polls until hasClientId is true, then posts that id with the stored
 * credentials through RetryLoginCallback.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.base.BaseApplication;
import com.velnora.lekuaisong.bean.LoginRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.bean.UpdatePushRequest;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.Md5Util;
import com.velnora.lekuaisong.util.StringUtils;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "LoginActivity";
    /**
     * Process-wide flags that sendClientId reads; hasClientId gates whether the id is sent or the
     * check is retried later.
     */
    public static boolean hasClientId = false;
    public static boolean isPushEnabled = false;
    public static String clientId;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView registerText;
    private TextView lostPasswordText;
    private boolean isFirstLogin = true;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    String typedPassword;

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        actionBar.hide();
    }

    @Override
    protected void initData() {
        super.initData();
        //从线上获取配置
        MobclickAgent.updateOnlineConfig(application);
        imageLoader = ImageLoader.getInstance();
        isFirstLogin = preferences.getBoolean("isFirstLogin", true);
        // The "repassword" preference only decides whether the stored username is prefilled; the
        // password box itself is never filled.
        typedPassword = preferences.getString("repassword", "");
        //默认的显示参数
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.new_icon)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        // The username is prefilled only when both the stored username and the "repassword" value
        // are non-empty.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(typedPassword)) {
            usernameInput.setText(username);
        }
        loginButton = (Button) findViewById(R.id.bt_login);
        registerText = (TextView) findViewById(R.id.tv_register);
        lostPasswordText = (TextView) findViewById(R.id.tv_lost_password);
        ImageView logoView = (ImageView) findViewById(R.id.im_logo);
        imageLoader.displayImage("drawable://" + R.drawable.login_logo, logoView, displayOptions);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        lostPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_register:
                openRegister();
                break;
            case R.id.tv_lost_password:
                Intent intent = new Intent();
                intent.setClass(this, FindPassWordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openRegister() {
        Intent intent = new Intent();
        intent.setClass(application, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 用户名或者密码为空的判断，登陆
     */
    private void login() {
        // The trimmed input overwrites the inherited username before validation, so a failed check
        // still leaves that field changed.
        username = usernameInput.getText().toString().trim();
        typedPassword = passwordInput.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(application, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(typedPassword)) {
            Toast.makeText(application, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the MD5 hash is kept in the inherited password field and used for the signature;
        // the plain text stays in typedPassword.
        password = Md5Util.md5(typedPassword);
        Sign sign = Sign.getSign(username, password);
        LoginRequest request = new LoginRequest();
        request.sign = sign;
        showLoading();
        HttpSender.sendPost(request, "http://deliveryserver.example/index.php?r=site/login",
                new LoginCallback(this, application));
    }

    final void goToMain() {
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(application, MainActivity.class);
        application.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app through exitApp rather than returning to a previous screen.
        exitApp();
    }

    /**
     * 未就绪时延迟10秒再处理,否则直接把推送clientid发送给服务端
     */
    public static void sendClientId() {
        // Until the push id is ready, a LoginRunnable is posted to run after 10000 ms, on a
        // Handler bound to the calling thread's Looper.
        if (!hasClientId) {
            new Handler().postDelayed(new LoginRunnable(), 10000L);
        } else {
            SharedPreferences preferences = BaseApplication.getPreferences();
            // The signature comes from the "username" and "password" preferences, not from the
            // activity fields, so this can run without a LoginActivity instance.
            Sign sign = Sign.getSign(preferences.getString("username", ""), preferences.getString("password", ""));
            UpdatePushRequest clidRequest = new UpdatePushRequest();
            clidRequest.sign = sign;
            clidRequest.clientid = clientId;
            HttpSender.sendPost(clidRequest, "http://deliveryserver.example/index.php?r=site/login",
                    new RetryLoginCallback(BaseApplication.getInstance()));
        }
    }
}
