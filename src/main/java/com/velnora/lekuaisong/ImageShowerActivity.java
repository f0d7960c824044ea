/*
 * Full-screen viewer that loads the image path or URL passed as the "imagepath" extra into one
 * ImageView, and closes itself on the first touch anywhere.
 */
package com.velnora.lekuaisong;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.velnora.lekuaisong.widget.ImageLoadingDialog;

/**
 * 图片显示界面
 */
public class ImageShowerActivity extends Activity {

    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_shower);
        imageView = (ImageView) findViewById(R.id.iv_image_shower);
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        String path = getIntent().getStringExtra("imagepath");
        ImageLoadingDialog loadingDialog = new ImageLoadingDialog(this);
        // BitmapUtils loads and sets the image off the calling path, so the screen shows before
        // the picture arrives.
        bitmapUtils.display(imageView,path);
    }

    /**
     * 触摸屏幕之后关闭当前界面
     * @param ev
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch event, including the first down event, ends the activity. Returning true marks
        // the event as consumed.
        finish();
        return true;
    }
}
