/*
 * Real-name verification form. initData requires a serialized UserInfoBean under "userInfo" and
 * pre-fills name, ID number, birthday, gender and the two photos from it. Tapping a photo sets
 * imageFileName and imageCode, then opens a bottom picker whose clicks go to pickerHandler.
 * openCamera and openGallery start their pickers with request codes 111 and 112. onActivityResult
 * compresses the chosen image into uploadPath and calls uploadImage, which only asks the server
 * for upload parameters; AttestationUploadCallback receives that reply. submitAttestation checks
 * six fields in a fixed order before posting.
 */
package com.velnora.lekuaisong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnora.lekuaisong.base.BaseActivity;
import com.velnora.lekuaisong.bean.AttestaionRequest;
import com.velnora.lekuaisong.bean.NormalRequest;
import com.velnora.lekuaisong.bean.Sign;
import com.velnora.lekuaisong.bean.UserInfoBean;
import com.velnora.lekuaisong.dialog.PhotoDialogBuilder;
import com.velnora.lekuaisong.http.HttpSender;
import com.velnora.lekuaisong.util.BitmapCompressor;
import com.velnora.lekuaisong.util.StringUtils;
import com.velnora.lekuaisong.widget.InfoItem;
import com.velnora.lekuaisong.widget.ItemEditView;

import java.io.File;

public class AttestationActivity extends BaseActivity implements View.OnClickListener {
    static String TAG = "AttestationActivity";
    /**
     * 头像图片的存储路径
     */
    public static String IMAGE_BASE_URL = "http://img.courier.example/";
    /**
     * 临时文件的目录
     */
    private File externalDir;
    /**
     * 临时文件
     */
    private File tempImageFile;
    private View rootView;
    /**
     * 实名认证提交按钮
     */
    private Button submitButton;
    /**
     * 提交的真实姓名
     */
    private ItemEditView nameItem;
    /**
     * 出生日期选择对话框
     */
    AlertDialog birthdayDialog;
    /**
     * 选择生日对话框的日期选择控件
     */
    DatePicker datePicker;
    private View birthdayDialogView;
    private ItemEditView cardNumberItem;
    InfoItem birthdayItem;
    InfoItem sexItem;
    /**
     * The library singleton, shared with other screens.
     */
    ImageLoader imageLoader;
    /**
     * 生活照照片元件
     */
    ImageView lifeImage;
    /**
     * 身份证照片元件
     */
    ImageView cardImage;
    /**
     * A fixed name, so each camera capture overwrites the same file in external storage.
     */
    private String tempImageName;
    PhotoDialogBuilder picker;
    /**
     * Stays 0 until a photo is tapped. onClick sets it to 1000 for the life photo or 2000 for the
     * ID card photo, together with the matching imageFileName.
     */
    int imageCode = 0;
    /**
     * 性别
     */
    int sex = 3;
    DisplayImageOptions cardImageOptions;
    DisplayImageOptions lifeImageOptions;
    /**
     * lifePhoto and cardImgs are only assigned in initData in this class. submitAttestation
     * refuses to send while either is empty.
     */
    String lifePhoto = null;
    String cardImgs = null;
    String imageFileName = null;
    /**
     * Path of the compressed image ready for upload, set in onActivityResult.
     */
    String uploadPath = null;
    private UserInfoBean.UserInfo userInfo;
    /**
     * Index = sex - 1. For example, sex 2 shows sexOptions[1], 女, and sex 3 is out of range, so
     * the row stays blank.
     */
    final String [] sexOptions = {"男","女"};
    /**
     * Both handlers are built around this activity, so their messages can act on its fields and
     * methods.
     */
    Handler uploadHandler = new AttestationHandler(this);
    private Handler pickerHandler = new AttestationPhotoHandler(this);

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        titleView.setText("实名认证");
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        UserInfoBean userInfoBean =(UserInfoBean)intent.getSerializableExtra("userInfo");
        // getSerializableExtra returns null when the extra is absent, and the field access on this
        // line then throws. The screen therefore must be started with "userInfo".
        userInfo = userInfoBean.data;
        lifePhoto = userInfo.user_photo;
        cardImgs = userInfo.card_imgs;
        sex = userInfo.user_grade;
        tempImageName = "image_card_temp.jpg";
        externalDir = Environment.getExternalStorageDirectory();
        tempImageFile = new File(externalDir, tempImageName);
        imageLoader = ImageLoader.getInstance();
        // Both option sets turn off memory and disk caching, so a changed photo at the same remote
        // name is fetched again. A placeholder shows while loading and when the URI is empty.
        cardImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_update_with)
                .showImageForEmptyUri(R.drawable.pic_update_with)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        lifeImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_update_image)
                .showImageForEmptyUri(R.drawable.pic_update_image)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

    }

    @Override
    protected void initViews() {
        rootView = View.inflate(this,R.layout.activity_attestation, null);
        setContentView(rootView);
        nameItem = (ItemEditView) rootView.findViewById(R.id.iev_real_name);
        nameItem.setValue(userInfo.oauth_name);
        cardNumberItem = (ItemEditView) rootView.findViewById(R.id.iev_card_number);
        cardNumberItem.setValue(userInfo.user_card);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);

        lifeImage = (ImageView) rootView.findViewById(R.id.iv_life_pic);
        cardImage = (ImageView) rootView.findViewById(R.id.iv_card_image);
        // The stored relative names are appended to IMAGE_BASE_URL to build the full image
        // addresses.
        imageLoader.displayImage(IMAGE_BASE_URL + userInfo.user_photo, lifeImage, lifeImageOptions);
        imageLoader.displayImage(IMAGE_BASE_URL + userInfo.card_imgs, cardImage, cardImageOptions);
        cardImage.setOnClickListener(this);
        lifeImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        birthdayItem= (InfoItem) rootView.findViewById(R.id.ii_birthday);
        birthdayItem.setValue(userInfo.user_age);
        sexItem = (InfoItem) rootView.findViewById(R.id.ii_sex);
        // Guards the array index so that values other than 1 or 2 leave the row empty instead of
        // throwing.
        if (sex - 1 >= 0 && sex - 1 <= 1) {
            sexItem.setValue(sexOptions[sex - 1]);
        }
        sexItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitAttestation();
                break;
            case R.id.iv_life_pic:
                // Each slot uses a fixed remote file name, so re-uploading replaces the previous
                // image.
                imageFileName = "identity_1.jpg";
                imageCode = 1000;
                showPhotoDialog(v);
                break;
            case R.id.ii_sex:
                selectSex(v);
                break;
            case R.id.ii_birthday:
                showBirthdayDialog();
                break;
            case R.id.iv_card_image:
                imageFileName = "identity_2.jpg";
                imageCode = 2000;
                showPhotoDialog(v);
                break;
        }
    }

    /**
     * 上传图片提示框
     */
    public void showPhotoDialog(View view) {
        // A new picker is built on every tap, unlike the birthday dialog, which is kept and
        // reused.
        picker = PhotoDialogBuilder.create(AttestationActivity.this);
        picker.inflateMessage(R.layout.areapic_dialog_layout);
        picker.setClickHandler(pickerHandler);
        picker.getDialog().setCanceledOnTouchOutside(false);
        picker.setGravity(Gravity.BOTTOM);
        picker.setFullWidth();
        picker.getDialog().show();
    }

    /**
     * 选中日期对话框
     */
    private void showBirthdayDialog() {
        // The dialog is created once and then re-shown, so the DatePicker keeps the last chosen
        // date.
        if(birthdayDialog == null){
            birthdayDialogView = View.inflate(this, R.layout.dialog_birthday_select, null);
            datePicker = (DatePicker) birthdayDialogView.findViewById(R.id.dp_birthday);
            birthdayDialog = new AlertDialog.Builder(this)
                    .setTitle("你的生日")
                    .setView(birthdayDialogView)
                    .setPositiveButton("确定",new DatePickerConfirmListener(this))
                    .setNegativeButton("取消",new DialogDismissListener(this))
                    .show();
        } else {
            birthdayDialog.show();
        }
    }

    private void submitAttestation() {
        // The birthday is read back from the row's text, not from the DatePicker, so only a
        // confirmed date counts.
        String birthday = birthdayItem.getText();
        String name = nameItem.getValue();
        String cardNumber = cardNumberItem.getValue();

        // Checks run in this order, and only the first failure shows a toast. Nothing is sent
        // until all six pass.
        if (StringUtils.isEmpty(lifePhoto)) {
            Toast.makeText(this, "想看你素颜的样子！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(cardImgs)) {
            Toast.makeText(this, "身份证的照片呢？", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(birthday)) {
            Toast.makeText(this,"我还想知道你生日··",Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(cardNumber)) {
            Toast.makeText(this,"身份证号码忘了吧？",Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(name)) {
            Toast.makeText(this,"你的大名还没写上呢。",Toast.LENGTH_SHORT).show();
        } else if (sex != 1 && sex != 2) {
            Toast.makeText(this,"你还没有选择性别哦。",Toast.LENGTH_SHORT).show();
        } else {
            AttestaionRequest attestaionRequest = new AttestaionRequest();
            attestaionRequest.sign = Sign.getSign(username,password);
            // The request field card_img is filled from cardImgs, and user_grade carries the sex
            // code 1 or 2.
            attestaionRequest.post_fields.card_img = cardImgs;
            attestaionRequest.post_fields.oauth_name = name;
            attestaionRequest.post_fields.user_age = birthday;
            attestaionRequest.post_fields.user_grade = sex;
            attestaionRequest.post_fields.user_card = cardNumber;
            attestaionRequest.post_fields.user_photo = lifePhoto;
            showLoading();
            HttpSender.sendPost(attestaionRequest, "http://deliveryserver.courier.example/index.php?r=site/oauth",new AttestationSubmitCallback(this,this));
        }
    }

    public void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to tempImageFile. The result is then
        // read from that file rather than from the returned intent.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        startActivityForResult(openCameraIntent, 111);
    }

    public void openGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAlbumIntent, 112);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored and leave uploadPath unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // 拍照结果写入临时文件，返回的data可能为空
                    uploadPath = BitmapCompressor.compressImage(tempImageFile.getAbsolutePath());
                    uploadImage();
                    break;
                case 112:
                    if (null != data) {
                        // A content URI is first resolved to a file path through
                        // getRealPathFromUri and then compressed. The upload starts only if the
                        // final path is non-null.
                        uploadPath = getRealPathFromUri(data.getData());
                        uploadPath = BitmapCompressor.compressImage(uploadPath);
                        if (uploadPath != null) {
                            uploadImage();
                        }
                    }
                    break;
            }
        }
    }

    private void uploadImage() {
        NormalRequest normalRequest = new NormalRequest();
        normalRequest.sign = Sign.getSign(username,password);
        showLoading();
        // No image bytes are sent here. The request only fetches upload parameters, and
        // AttestationUploadCallback handles the reply.
        HttpSender.sendPost(normalRequest, "http://deliveryserver.courier.example/index.php?r=site/getupyun", new AttestationUploadCallback(this, this));
    }

    /**
     * 根据Uri获取绝对路径
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String result = null;
        // Only the DATA column is requested. Null is returned when the query yields no cursor, no
        // rows, or no such column.
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if(cursor == null){
            return null;
        }
        if(cursor.moveToFirst()){
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex returns -1 for a missing column, which is mapped to null rather than
            // passed to getString.
            result = column_index < 0 ? null : cursor.getString(column_index);
        }
        cursor.close();
        return result;
    }

    public void selectSex(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("选择性别");
        // The first option is preselected regardless of the current sex. The pick is handled by
        // SingleChoiceListener, and a null listener on 取消 just dismisses the dialog.
        alertDialog.setSingleChoiceItems(sexOptions, 0, new SingleChoiceListener(this));
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
