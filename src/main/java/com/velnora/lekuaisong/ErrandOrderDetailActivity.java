/*
 * Shows one errand order, lets the user act on it according to its status, and handles the order's
 * goods photo and voice note. initData reads the order id from the "Info" bundle and posts the
 * detail request. onJsonResult fills the inflated detailView, chooses the visible button bar and
 * the photo's click behaviour from order_status, and only then installs the view. Photos go from
 * the picker dialog to a camera or gallery result, then through compression to an upload-signature
 * request. Voice notes are cached in an external "voice" folder and played by one reused
 * MediaPlayer that onDestroy releases.
 */
package com.velnora.lekuaisong;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.GetOrderListRequest;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.OrderDetailInfo;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.dialog.PhotoDialogBuilder;
import com.velnora.lekuaisong.fragment.HasOrderFragment;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.BitmapCompressor;
import com.velnora.lekuaisong.util.LogUtil;
import com.velnora.lekuaisong.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ErrandOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    protected ActionBar detailActionBar;
    protected TextView complainText;
    private View backView;
    private View actionBarView;
    private View detailView;
    @Override
    protected void initNavigationBar() {
        // Replaces the default action bar with a custom layout holding a back area and a complaint
        // link; home, logo and title display are all turned off so only the custom view shows.
        detailActionBar = getSupportActionBar();
        detailActionBar.setDisplayShowHomeEnabled(false);
        detailActionBar.setDisplayHomeAsUpEnabled(false);
        detailActionBar.setDisplayShowCustomEnabled(true);
        detailActionBar.setDisplayUseLogoEnabled(false);
        detailActionBar.setDisplayShowTitleEnabled(false);
        detailActionBar.setCustomView(R.layout.app_order_detail_bar);
        actionBarView = detailActionBar.getCustomView();

        backView = actionBarView.findViewById(R.id.rl_back);
        backView.setOnClickListener(new FinishClickListener(this));
        complainText = (TextView) actionBarView.findViewById(R.id.tv_complain);
        complainText.setOnClickListener(new ErrandComplainClickListener(this));
    }


    /**
     * Set only in onJsonResult; the voice, route and map-address click cases read it, so they rely
     * on the detail response having arrived.
     */
    OrderDetailInfo.OrderDatail orderDetail;
    private TextView statusText;
    private TextView timeText;
    private TextView orderIdText;
    private TextView serveContentText;
    /**
     * Starts as the id passed in the launching intent and is overwritten with order_id from the
     * detail response.
     */
    String orderId;
    private String tag = "VoiceOrderDetailActivity";

    public static String imageBaseUrl = "http://img.courier.example";
    ImageView goodsPhotoView;
    private TextView clientNameText;
    private TextView clientAddressText;
    private TextView clientPhoneText;
    private TextView deductText;
    private ImageView callPhoneIcon;
    private TextView voiceLengthText;
    private ImageView playVoiceIcon;
    private ImageView routeIcon;
    private Button acquireButton;
    private Button cancelButton;
    private Button successButton;
    private Button failButton;
    View buttonBar;
    View acquireButtonBar;
    /**
     * Items from each detail response are appended with addAll and never cleared.
     */
    private List<OrderDetailInfo.OiderItem> orderItems;

    @Override
    protected void initData() {
        super.initData();
        imageLoader = ImageLoader.getInstance();
        photoFileName = "tempPhoto.jpg";
        // Photos live in a "courier" folder on external storage; mkdirs creates any missing
        // parents and its result is not checked.
        photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/courier");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The camera writes into this one fixed file name, so each new capture replaces the
        // previous one.
        photoFile = new File(photoDir, photoFileName);
        displayOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(0)).cacheInMemory(false).showImageForEmptyUri(R.drawable.upload_photo).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).build();
        // The launching intent must carry a bundle extra named "Info" holding an orderId string;
        // if the bundle is absent, getBundleExtra returns null and this line throws.
        orderId = getIntent().getBundleExtra("Info").getString("orderId");
        orderItems = new ArrayList<>();
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        GetOrderListRequest request = new GetOrderListRequest();
        // The request is signed from the stored username and password, and the reply goes to the
        // base activity's handler.
        request.sign = Sign.getSign(username, password);
        request.id = orderId;
        showLoading();
        HttpSender.sendPost(request, "http://api.courier.example/index.php?r=order/orderdetail", handler);
    }

    @Override
    protected void initViews() {
        super.initViews();
        detailView = View.inflate(this, R.layout.activity_errand_order_detail, null);
        statusText = (TextView) detailView.findViewById(R.id.order_status);
        deductText = (TextView) detailView.findViewById(R.id.delivery_deduct);

        timeText = (TextView) detailView.findViewById(R.id.tv_time);
        voiceLengthText = (TextView) detailView.findViewById(R.id.tv_voice_length);

        routeIcon = (ImageView) detailView.findViewById(R.id.shop_route);
        playVoiceIcon = (ImageView) detailView.findViewById(R.id.iv_play_voice);
        callPhoneIcon = (ImageView) detailView.findViewById(R.id.call_client_phone);
        successButton = (Button) detailView.findViewById(R.id.btn_succesed);
        failButton = (Button) detailView.findViewById(R.id.btn_feaild);
        buttonBar = detailView.findViewById(R.id.button);

        orderIdText = (TextView) detailView.findViewById(R.id.tv_order_id);
        goodsPhotoView = (ImageView) detailView.findViewById(R.id.iv_up_goods_photo);
        acquireButton = (Button) detailView.findViewById(R.id.btn_acquire);
        cancelButton = (Button) detailView.findViewById(R.id.btn_cancel);
        acquireButtonBar = detailView.findViewById(R.id.tr_button_acquire);

        serveContentText = (TextView) detailView.findViewById(R.id.tv_serve_content);
        clientNameText = (TextView) detailView.findViewById(R.id.client_name);
        clientAddressText = (TextView) detailView.findViewById(R.id.client_address);
        clientPhoneText = (TextView) detailView.findViewById(R.id.client_phone);

        goodsPhotoView.setOnClickListener(this);
        callPhoneIcon.setOnClickListener(this);
        routeIcon.setOnClickListener(this);
        failButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        successButton.setOnClickListener(this);
        playVoiceIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_voice:
                playVoice(orderDetail.voice_url);
                break;
            case R.id.shop_route:
                Intent intent = new Intent(application, ActivityForMap.class);

                LogUtil.log(LogUtil.Debug, tag, "shop_lat=" + orderDetail.shop_lat);

                // The shop coordinates are passed to the map screen as extras named shop_lat and
                // shop_lng.
                intent.putExtra("shop_lat", orderDetail.shop_lat);
                intent.putExtra("shop_lng", orderDetail.shop_lng);
                startActivity(intent);

                break;
            case R.id.call_client_phone:
                // Dials whatever number is on screen, which onJsonResult filled from
                // customer_phone.
                callPhone(clientPhoneText.getText().toString().trim());
                break;
            case R.id.iv_up_goods_photo:
                showPhotoPicker();
                break;
            // Cancel and fail both open the same contact-service dialog rather than changing the
            // order directly.
            case R.id.btn_cancel:
                showCallDialog();
                break;
            case R.id.btn_feaild:
                showCallDialog();
                break;
            case R.id.btn_succesed:
                // Marking success first asks for the order's verification code.
                showCodeDialog();
                break;
            case R.id.order_route:
                Intent intent2 = new Intent(application, GoeCodeMapActivity.class);
                intent2.putExtra("address", orderDetail.order_address);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 弹出联系客服的对话框
     */
    public void showCallDialog() {
        // The dialog is shown first and its window content is then replaced by the call layout,
        // which is why the buttons are looked up through the window.
        AlertDialog alertDialog = new AlertDialog.Builder(ErrandOrderDetailActivity.this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_call_phone);

        Button btn_call = (Button) window.findViewById(R.id.bt_call_phone);
        Button btn_cancel = (Button) window.findViewById(R.id.bt_cancel);
        btn_call.setOnClickListener(new CallServiceClickListener(this));
        btn_cancel.setOnClickListener(new DialogCancelClickListener(this, alertDialog));
    }

    public void showPhotoPicker() {
        // A new picker dialog is built on every call; its button presses go to pickerHandler, and
        // it sits full-width at the bottom and cannot be dismissed by tapping outside.
        photoPickerDialog = PhotoDialogBuilder.create(this);
        photoPickerDialog.inflateMessage(R.layout.areapic_dialog_layout);
        photoPickerDialog.setClickHandler(pickerHandler);
        photoPickerDialog.getDialog().setCanceledOnTouchOutside(false);
        photoPickerDialog.setGravity(Gravity.BOTTOM);
        photoPickerDialog.setFullWidth();
        photoPickerDialog.getDialog().show();
    }

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1; EXTRA_OUTPUT makes the camera write the full image into photoFile
        // instead of returning it in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, 1);
    }

    public void pickFromGallery() {
        // Request code 2; the chosen image comes back as a content URI in the result intent.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 match takePhoto and pickFromGallery. Code 1 needs RESULT_OK and the file
        // to exist now. Code 2 only checks that data is non-null, so a pick cancelled without data
        // does nothing. Code 3 expects a Bitmap under "data" in the extras, saves it as
        // photoFileName and goes straight to the signature request without compression.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && photoFile.exists()) {
                    uploadPhoto(photoFile.getAbsolutePath());
                }
                break;
            case 2:
                if (data != null) {
                    String path = getRealPathFromUri(data.getData());
                    uploadPhoto(path);
                }
                break;
            case 3:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        final Bitmap thumbBitmap = bundle.getParcelable("data");
                        saveBitmap(photoFileName, thumbBitmap);
                        requestUploadSign();
                    }
                }
                break;
        }
    }

    /**
     * 将 bitmap 以 JPEG 格式写入到 SD 卡上的图片目录中
     *
     * @param name 图片名字
     * @param bmp  需要写入 SD 卡的图片
     */
    public void saveBitmap(String name, Bitmap bmp) {
        // Writes to photoDir under the given name. A failed createNewFile is only logged, but
        // failing to open the stream returns early because there is nothing to write to; 100 is
        // the highest JPEG quality setting.
        File f = new File(photoDir, name);
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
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

    public void uploadPhoto(String path) {
        // The chosen image is compressed first and photoPath keeps the compressed file's path; a
        // null path stops here, so no signature is requested.
        photoPath = BitmapCompressor.compressImage(path);
        if (photoPath != null) {
            requestUploadSign();
        }
    }

    /**
     * Reads the media store's DATA column for the URI from the first row. It returns null when
     * there is no cursor, no rows, or the column is absent (getColumnIndex gives -1), and it
     * closes any cursor it opened.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String res = null;
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = column_index < 0 ? null : cursor.getString(column_index);
        }
        cursor.close();
        return res;
    }

    private void requestUploadSign() {
        NormalRequest request = new NormalRequest();
        request.sign = Sign.getSign(username, password);
        showLoading();
        // The loading indicator shown here is hidden again in showUploadedPhoto or onMessage;
        // UpyunInfoCallback is given this activity for both of its arguments.
        HttpSender.sendPost(request, "http://api.courier.example/index.php?r=site/getupyun", new UpyunInfoCallback(this, this));
    }

    /**
     * 记录上传结果并显示选中的图片
     */
    final void showUploadedPhoto(String keyPath) {
        // uploadKey keeps the key passed in, while the image displayed is the local compressed
        // file at photoPath.
        uploadKey = keyPath;
        hideLoading();
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.display(goodsPhotoView, photoPath);
    }

    private void playVoice(String voicePath) {
        if (StringUtils.isEmpty(voicePath)) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        } else {
            // The local name is the text after the last slash, so "a/b/c" gives "c"; a path ending
            // in a slash gives an empty name and is rejected below.
            final String fileName = voicePath.substring(voicePath.lastIndexOf("/") + 1, voicePath.length());
            if (StringUtils.isEmpty(fileName)) {
                Toast.makeText(this, "网络路径出错", Toast.LENGTH_SHORT).show();
            } else {
                String voiceDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice";
                File file = new File(voiceDirPath);
                if (!file.exists()) {
                    // mkdir creates only the last folder level, under the external storage root.
                    file.mkdir();
                }
                File voiceFile = new File(file, fileName);
                // A file already cached in the voice folder plays at once; otherwise it is
                // downloaded to that location first through AudioDownloadCallback.
                if (voiceFile.exists()) {
                    playAudio(Uri.parse(voiceFile.getAbsolutePath()));
                } else {
                    new HttpUtils().download(voicePath, voiceFile.getAbsolutePath(), new AudioDownloadCallback(this, voiceFile));
                }
            }
        }
    }

    void playAudio(Uri audioUri) {
        // One player is reused for every play: it is stopped if still playing and then reset,
        // because MediaPlayer only accepts a new data source from its idle state.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(this, audioUri);
            // prepare is synchronous and blocks until the source is ready; either failure shows a
            // toast and returns without starting playback.
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        } catch (IOException e) {
            Toast.makeText(this, "文件不可读", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer.start();
    }

    final void callPhone(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "当前号码为空了", Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = Uri.parse("tel:" + phoneNumber);
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }

    private void showCodeDialog() {
        // Writes a static field on HasOrderFragment before the dialog opens, so it changes even if
        // the user then cancels.
        HasOrderFragment.defaultType = 2;
        final EditText editText = new EditText(this);
        editText.setHint("请输入订单的验证码");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入").setView(editText);
        // The number-only EditText is handed to ErrandSubmitClickListener together with this
        // activity; Cancel has no listener and only closes the dialog.
        builder.setPositiveButton("确定", new ErrandSubmitClickListener(this, editText));
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    protected void onJsonResult(JSONObject object) {
        super.onJsonResult(object);

        // The whole response is parsed into OrderDetailInfo and only its data part is kept;
        // order_item must be non-null because addAll throws on null.
        OrderDetailInfo bean = new Gson().fromJson(object.toString(), OrderDetailInfo.class);
        orderDetail = bean.data;

        orderItems.addAll(orderDetail.order_item);
        deductText.setText("￥" + orderDetail.delivery_deduct);
        voiceLengthText.setText(orderDetail.voice_time);
        timeText.setText(orderDetail.order_date);
        orderIdText.setText(orderDetail.trade_no);
        serveContentText.setText(orderDetail.description);

        clientNameText.setText(orderDetail.customer_name);
        clientAddressText.setText(orderDetail.order_address);
        clientPhoneText.setText(orderDetail.customer_phone);
        orderId = orderDetail.order_id;
        // Status sets the label, which bar is visible and what tapping the photo does: 1 (待取货)
        // shows the pickup bar and keeps the photo picker, 6 (已取货) shows the success/fail bar, and
        // 2 and 3 hide both. Other values leave the views as inflated.
        if (orderDetail.order_status == 1) {
            statusText.setText("待取货");
            statusText.setTextColor(Color.BLACK);
            acquireButtonBar.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.GONE);
            goodsPhotoView.setOnClickListener(this);
        } else if (orderDetail.order_status == 2) {
            statusText.setText("配送成功");
            statusText.setTextColor(Color.GREEN);
            acquireButtonBar.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
            goodsPhotoView.setOnClickListener(new PickupImageClickListener(this));
        } else if (orderDetail.order_status == 3) {
            statusText.setText("配送失败");
            statusText.setTextColor(Color.RED);
            acquireButtonBar.setVisibility(View.GONE);
            buttonBar.setVisibility(View.GONE);
            goodsPhotoView.setOnClickListener(new ErrandFailedPickupImageClickListener(this));
        } else if (orderDetail.order_status == 6) {
            statusText.setText("已取货");
            statusText.setTextColor(Color.BLACK);
            acquireButtonBar.setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
            goodsPhotoView.setOnClickListener(new ErrandPickupImageClickListener(this));
        }
        // Attached for every status, although the pickup bar is only made visible for status 1.
        acquireButton.setOnClickListener(new PickupSubmitClickListener(this));
        // An existing pickup image is loaded into the photo view and hides the pickup bar whatever
        // the status, including status 1.
        if (!TextUtils.isEmpty(orderDetail.pickup_img)) {
            BitmapUtils bitmapUtils = new BitmapUtils(this);
            bitmapUtils.display(goodsPhotoView, orderDetail.pickup_img);
            acquireButtonBar.setVisibility(View.GONE);
        }
        double c = 0.0 - orderDetail.order_deduct;

        // The content view is installed last, so the screen first appears already filled in.
        setContentView(detailView);
    }

    @Override
    protected void onRetry() {
        // Repeats the detail request without calling super.onRetry.
        requestOrderDetail();
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Any message delivered through the base handler hides the loading indicator.
        hideLoading();
    }




    private String photoFileName;
    private File photoDir;
    private File photoFile;
    PhotoDialogBuilder photoPickerDialog;
    String photoPath;
    /**
     * Field initializers run when the activity is constructed, so these handlers are bound to this
     * instance before initData runs.
     */
    private Handler pickerHandler = new PhotoChoiceHandler(this);

    Handler messageHandler = new ErrandUploadHandler(this);
    Handler successHandler = new ErrandOrderDetailHandler(this, this);


    String uploadKey;
    private ImageLoader imageLoader;
    private MediaPlayer mediaPlayer;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is stopped and released so its native resources are freed when the
        // screen is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }


    private DisplayImageOptions displayOptions;
    /**
     * 显示图片界面
     *
     * @param path 图片路径
     */
    public void showImage(String path) {
        // Opens ImageShowerActivity with the path passed under the "imagepath" extra.
        Intent intent = new Intent(this, ImageShowerActivity.class);
        intent.putExtra("imagepath", path);
        startActivity(intent);
    }

}
