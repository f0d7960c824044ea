/*
 * Shows either a timed splash image or a three-page guide pager, depending on whether a username
 * is already held. initData starts push, refreshes the bundled region database in the app files
 * directory when the stored version is older than the app version, and builds the page list, image
 * loader and options. initViews relies on those objects, so initData must have run before it. With
 * a username, a SplashRunnable is posted after two seconds. Otherwise the guide's last-page button
 * opens LoginActivity. autoLogin and gotoLogin are package-visible exits for other code in the
 * package.
 */
package com.velnora.lekuaisong;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.igexin.sdk.PushManager;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.LoginRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Asset database names copied into getFilesDir(); the same array drives both the deletion on
     * upgrade and the copy loop.
     */
    public static final String[] dbFileNames = { "province_city_zone.db" };
	/**
	 * Same object as viewPager, held as a plain View for setContentView.
	 */
	private View pagerView;
	private ArrayList<View> pageViews;
	private ImageLoader imageLoader;
	private ViewPager viewPager;
	private DisplayImageOptions displayOptions;

    private View pageTwo;
    private ImageView pageTwoImage;
    private ImageView pageTwoButton;

    private View pageOne;
    private ImageView pageOneImage;
    private ImageView pageOneButton;

    private View pageThree;
    private ImageView pageThreeImage;
    private ImageView pageThreeButton;

    @Override
    protected void initNavigationBar() {
        // Replaces the base navigation bar setup; requesting no title must happen before
        // setContentView in initViews, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

	@Override
	protected void initViews() {
		super.initViews();
        // Built in code with the application context rather than inflated from a layout.
        viewPager = new ViewPager(application);
        pagerView = viewPager;

        // pageTwo serves as both the splash screen and the middle guide page, so its button stays
        // hidden in both cases.
        pageTwo = View.inflate(this, R.layout.pager_app_guid, null);
        pageTwoImage = (ImageView) pageTwo.findViewById(R.id.iv_image);
        pageTwoButton = (ImageView) pageTwo.findViewById(R.id.iv_btn);
        pageTwoButton.setVisibility(View.GONE);

        // A non-empty username from BaseActivity takes the splash path; an empty or null one shows
        // the guide.
        if (!StringUtils.isEmpty(username)) {
            imageLoader.displayImage("drawable://" + R.drawable.splash, pageTwoImage, displayOptions);
            // The SplashRunnable is posted with a 2000 ms delay on a Handler bound to the current
            // thread's looper.
            setContentView(pageTwo);
            /** 设置等待时间 **/
            new Handler().postDelayed(new SplashRunnable(this), 2000L);
        } else {
            imageLoader.displayImage("drawable://" + R.drawable.guide_2, pageTwoImage, displayOptions);
            setContentView(pagerView);

            pageOne = View.inflate(this, R.layout.pager_app_guid, null);
            pageOneImage = (ImageView) pageOne.findViewById(R.id.iv_image);
            pageOneButton = (ImageView) pageOne.findViewById(R.id.iv_btn);
            imageLoader.displayImage("drawable://" + R.drawable.guide_1, pageOneImage, displayOptions);
            pageOneButton.setVisibility(View.GONE);

            pageThree = View.inflate(this, R.layout.pager_app_guid, null);
            pageThreeImage = (ImageView) pageThree.findViewById(R.id.iv_image);
            pageThreeButton = (ImageView) pageThree.findViewById(R.id.iv_btn);
            imageLoader.displayImage("drawable://" + R.drawable.guide_3, pageThreeImage, displayOptions);
            // Only the third page shows its button, styled by a selector, so the guide can be left
            // only from its last page.
            pageThreeButton.setBackgroundResource(R.drawable.splash_jum_selector);

            // Insertion order sets page order: guide_1, guide_2, guide_3.
            pageViews.add(pageOne);
            pageViews.add(pageTwo);
            pageViews.add(pageThree);
            viewPager.setAdapter(new SplashPagerAdapter(this, pageViews));

            // This button's view id is R.id.iv_btn, which is the id onClick matches.
            pageThreeButton.setOnClickListener(this);
        }

	}

	@Override
	protected void initData() {
		super.initData();
		/**个推**/
		PushManager.getInstance().initialize(this.getApplicationContext());
		/** 复制数据库 **/
		if(needsDatabaseUpdate()){
			deleteDatabases(this, dbFileNames);
		}
		// Runs on every start; copyAssetDatabase skips files that already exist, so a real copy
		// happens only on first run or after the deletion above.
		copyAssetDatabases(dbFileNames);
		pageViews = new ArrayList<View>();
		imageLoader = ImageLoader.getInstance();
		// EXACTLY decodes images scaled to the target view size.
		displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the third guide page's button has this listener, so this case is the guide's exit
        // to LoginActivity.
        case R.id.iv_btn:
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }

    }

	/**
	 * Signs the inherited username and password and posts a login request; SplashLoginCallback
	 * receives the reply along with the application.
	 */
	final void autoLogin() {
		Sign sign = Sign.getSign(username, password);
		LoginRequest request = new LoginRequest();
		request.sign = sign;
		String url = "http://server.delivery.example/index.php?r=site/login";
		HttpSender.sendPost(request, url, new SplashLoginCallback(this, application));
	}

	/**
	 * Finishing the splash keeps it out of the back stack, so Back from login does not return
	 * here.
	 */
	final void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Copies one asset into getFilesDir() in 1 KB chunks. Returns true if the file already exists
	 * or the copy completes, and false if any exception is thrown while copying.
	 */
	private boolean copyAssetDatabase(String dName) {
		File file = new File(getFilesDir(), dName);
		if (file.exists()) {
			LogUtil.log(LogUtil.Debug, "LoginActivity", dName + "文件已存在");
		} else {
			OutputStream os = null;
			InputStream is = null;
			try {
				AssetManager assetManager = getAssets();
				os = new FileOutputStream(file);
				is = assetManager.open(dName);
				byte[] buf = new byte[1024];
				int bufLength = -1;
				// read returns -1 at end of stream; only bufLength bytes are written, since the
				// last chunk is usually shorter than the buffer.
				while ((bufLength = is.read(buf)) != -1) {
					os.write(buf, 0, bufLength);
				}
				LogUtil.log(LogUtil.Debug, "LoginActivity", dName + "文件复制成功");
				return true;
			} catch (Exception e) {
				LogUtil.log(LogUtil.Debug, "LoginActivity", dName + "文件复制失败");
				e.printStackTrace();
				return false;
			}finally {
				if(os != null){
					try {
						os.close();
					} catch (IOException e) {
						LogUtil.log(LogUtil.Debug, "LoginActivity", "数据库列表数据库复制失败");
						e.printStackTrace();
					}
					if(is != null){
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
			}
			
		}
		// An existing file counts as success, so the caller stamps the version again.
		return true;
	}
	
	
	private void copyAssetDatabases(String[] dbFileNames) {
		for (int i = 0; i < dbFileNames.length; i++) {
			if(copyAssetDatabase(dbFileNames[i])){
				// Stores the current version name under DataBase; needsDatabaseUpdate compares
				// against it on the next launch.
				preferences.edit().putString("DataBase", getVersionName()).commit();
			}
		}
	}
	
	/**
	 * Static so it needs only a Context; always returns true, even when a delete fails, which is
	 * only logged.
	 */
	public static boolean deleteDatabases(Context context, String[] dbFileNames) {
		for (int i = 0; i < dbFileNames.length; i++) {
			File file = new File(context.getFilesDir(), dbFileNames[i]);
			if(file.exists()){
				if(file.delete()){
					LogUtil.log(LogUtil.Debug, "LoginActivity", dbFileNames[i] + "删除成功");
				}else {
					LogUtil.log(LogUtil.Debug, "LoginActivity", dbFileNames[i] + "删除失败");
				}
			}
		}
		return true;
	}
	
	private boolean needsDatabaseUpdate(){
		// Defaults to 1.0.0 when nothing is stored. Example: saved 1.0.0 and app 1.2.3 give 100 <
		// 123, so the result is true and the databases are deleted and recopied.
		String saved = preferences.getString("DataBase", "1.0.0");
		String now = getVersionName();
		if(isVersionOlder(saved, now)){
			return true;
		}else {
			return false;
		}
	}

	private String getVersionName() {
		PackageManager manager = getPackageManager();
		// Stays null if the package lookup throws.
		String versionName = null;
		try {
			versionName = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	// Compares two versions by their digits with the dots removed.
	private boolean isVersionOlder(String saved,String now){
		// Example: 1.2.3 becomes 123. Any remaining non-digit character makes parseInt throw
		// NumberFormatException.
		String sString = saved.replace(".", "");
		String nString = now.replace(".", "");
		if(Integer.parseInt(sString)<Integer.parseInt(nString)){
			return true;
		}else {
			return false;
		}
	}
	

}
