/*
 * Builds the about screen. The title is set, the logo is drawn from a drawable resource through
 * the shared image loader, and the installed version name is read from the package manager. Two
 * rows either open the protocol screen or open the dialer with a fixed number. initViews uses the
 * imageLoader field that initData assigns, so initData has to run first.
 */
package com.velnora.lekuaisong;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.util.StringUtils;
import com.velnora.lekuaisong.widget.InfoItem;

/**
 * 关于页面
 */
public class AboutLekuaisongActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private ImageLoader imageLoader;
    private ImageView logoView;
    private TextView versionText;
    private InfoItem callPhoneItem;
    private InfoItem protocolItem;

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("关于示例跑腿");
    }

    @Override
    protected void initData() {
        super.initData();
        // Universal Image Loader's process-wide singleton, shared with every other screen that
        // loads images.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void initViews() {
        rootView = View.inflate(this, R.layout.activity_about_lekuaisong, null);
        setContentView(rootView);

        logoView = (ImageView)rootView.findViewById(R.id.ib_logo);
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).build();
        imageLoader.displayImage("drawable://" + R.drawable.about_logo, logoView, options);
        versionText = (TextView) rootView.findViewById(R.id.tv_version_info);
        // getVersionName returns null if the lookup fails, and string concatenation then shows the
        // letter V followed by "null".
        versionText.setText("示例跑腿V" + getVersionName());
        callPhoneItem = (InfoItem) rootView.findViewById(R.id.ii_call_phone);
        protocolItem = (InfoItem) rootView.findViewById(R.id.ii_protocol);
        callPhoneItem.setOnClickListener(this);
        protocolItem.setOnClickListener(this);
    }

    /**
     * 显示版本号
     */
    private String getVersionName(){
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String version=null;
        try {
            // The GET_ACTIVITIES flag only adds the activity list to the result, and versionName
            // is filled either way. On NameNotFoundException the method falls through and returns
            // null.
            packageInfo = packageManager.getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ii_protocol :
                Intent intent = new Intent();
                intent.setClass(this, ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.ii_call_phone :
                // ACTION_DIAL in dialPhone only fills in the dialer and does not place the call,
                // so no call permission is needed.
                dialPhone("4000000000");
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void dialPhone(String phoneNumber){
        // An empty number would open the dialer with a bare "tel:" URI, so nothing is started in
        // that case.
        if (!StringUtils.isEmpty(phoneNumber)) {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }
}
