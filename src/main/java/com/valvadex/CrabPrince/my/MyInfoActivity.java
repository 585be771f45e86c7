/*
 * Shows the signed-in user's profile from MyApplication's user details and sends each change to
 * the server. Each text row opens EditInfoActivity with its own request code from 2 to 6. A result
 * code of 1008 returns the new value in "result", which goes into the view and the user object
 * before updateUserInfo posts the whole user through UserEditTask. For the avatar, the camera
 * (request 1) or the gallery (request 2) feeds the system crop (request 3), and the cropped bitmap
 * is saved and uploaded with uploadHandler. Gender uses a bottom dialog and birthday a
 * TimePopupWindow.
 */
package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.ActivitySupport;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.utils.CommonUtils;
import com.valvadex.CrabPrince.utils.PicUtil;
import com.valvadex.CrabPrince.utils.QiNiuUtill;
import com.valvadex.CrabPrince.view.CustomDialog;
import com.valvadex.CrabPrince.view.wheelview.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyInfoActivity extends ActivitySupport {

    /** 昵称 */
    private TextView nicknameView;
    /** 手机号码 */
    private TextView phoneView;
    /** 微信号码 */
    private TextView weixinView;
    /** QQ号码 */
    private TextView qqView;
    /** 邮箱号码 */
    private TextView emailView;
    /** 性别 */
    private TextView genderView;
    /** 头像 */
    ImageView avatarView = null;
    // 获取到的图片路径
    String avatarPath = null;
    /** 生日 */
    TextView birthdayView;
    /**
     * Year-month-day picker built in initViews; its selection goes to MyInfoTimeSelectListener.
     */
    TimePopupWindow birthdayPicker;
    /**
     * Holds whichever bottom dialog, avatar or gender, was opened last. onCancelClick,
     * onGetPhotoClick, onImageClick and onSexItemClick all dismiss it, so one of those dialogs
     * must have been created first.
     */
    CustomDialog dialog = null;
    /**
     * Set by onGetPhotoClick to a fixed file on external storage; the camera writes there and the
     * request 1 result crops from it.
     */
    Uri photoUri = null;
    private Bitmap avatarBitmap = null;

    /**
     * The most recently started profile update, kept so onDestroy can cancel it.
     */
    AsyncTask<Void, Void, String> updateTask = null;

    Handler uploadHandler = new MyInfoHandler(this);

    /**
     * Serializes the whole current user, not only the edited field, so every save sends all
     * profile values; callers must update the user object before calling.
     */
    final void updateUserInfo() {
        Gson gson = new Gson();
        String info = gson.toJson(MyApplication.getInstance()
                .getUserDetails().getUser());

        updateTask = new UserEditTask(this, info);
        updateTask.execute((Void) null, (Void) null, (Void) null);
    }

    public static String formatDate(Date date) {
        // Builds a new formatter on each call, using the default time zone and locale. The output
        // is year-month-day followed by a trailing space.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd ");
        return sf.format(date);
    }

    @Override
    protected String getPageTitle() {
        return "我的资料";
    }

    private void startCrop(Uri uri) {
        // Asks the system crop activity for a square 150 by 150 JPEG. With return-data true the
        // cropped bitmap comes back in the "data" extra, read under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches are tested in order, and the edit-info ones require result code 1008. So
        // request 2 with 1008 is a nickname and 3 with 1008 is a phone number, while 2 with any
        // other code is a gallery pick and 3 with RESULT_OK is a finished crop.
        if (requestCode == 2 && resultCode == 1008) {
            String name = data.getStringExtra("result");
            nicknameView.setText(name);
            application.getUserDetails().getUser().setNickName(name);
            updateUserInfo();
        } else if (requestCode == 3 && resultCode == 1008) {
            String phone = data.getStringExtra("result");
            phoneView.setText(phone);
            application.getUserDetails().getUser().setPhone(phone);
            updateUserInfo();
        } else if (requestCode == 4 && resultCode == 1008) {
            String weixin = data.getStringExtra("result");
            weixinView.setText(weixin);
            application.getUserDetails().getUser().setWeichat(weixin);
            updateUserInfo();
        } else if (requestCode == 5 && resultCode == 1008) {
            String qq = data.getStringExtra("result");
            qqView.setText(qq);
            application.getUserDetails().getUser().setQq(qq);
            updateUserInfo();
        } else if (requestCode == 6 && resultCode == 1008) {
            String email = data.getStringExtra("result");
            emailView.setText(email);
            application.getUserDetails().getUser().setEmail(email);
            updateUserInfo();
        }
        // 相册选择图片
        else if (requestCode == 2) // 如果是直接从相册获取
        {
            // A cancelled gallery pick returns null data, so no crop starts.
            if (data != null)
                startCrop(data.getData());
            return;
        }

        // 相机拍照得到的非预览图片
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Storage is checked again here because the photo to crop lives at photoUri on the sd
            // card.
            if (isSdCardMounted()) {
                startCrop(photoUri);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        // 裁剪后保存并上传头像
        else if (requestCode == 3 && resultCode == RESULT_OK) {
            try {
                avatarBitmap = data.getParcelableExtra("data");
                // The bitmap is written to a file whose path is kept in avatarPath.
                // getTokenAndUpload is then handed uploadHandler, and any exception in these steps
                // is only printed.
                avatarPath = PicUtil.saveAvatarBitmap(avatarBitmap, 100);
                QiNiuUtill.getTokenAndUpload(uploadHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onCancelClick(View v) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before initViews looks up its views.
        setContentView(R.layout.activity_myinfo);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateTask != null) {
            // Passing true interrupts the task's thread if it is running, so an update still in
            // flight stops when the screen closes.
            updateTask.cancel(true);
            updateTask = null;
        }
    }

    public void onEmailClick(View v) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("INFO", 1005);
        intent.putExtra("email", emailView.getText().toString().trim());
        startActivityForResult(intent, 6);
    }

    public void onGetPhotoClick(View v) {
        dialog.dismiss();
        photoUri = Uri.parse("file:///sdcard/temp.jpg");
        // The camera is launched only when external storage is mounted, since it writes to
        // photoUri there.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "找不到sd卡", 2000).show();
        } else {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1);
        }
    }

    public void onImageClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // ACTION_PICK on the external images collection lets the user choose one image; its Uri
        // comes back as the data of request 2.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 编辑用户的昵称
     */
    public void onNameClick(View v) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        // INFO tells EditInfoActivity which field it edits: 1001 name, 1002 phone, 1003 weixin,
        // 1004 qq, 1005 email. The trimmed current text goes along as the starting value.
        intent.putExtra("INFO", 1001);
        intent.putExtra("name", nicknameView.getText().toString().trim());
        startActivityForResult(intent, 2);
    }

    /**
     * 编辑用户的手机号码
     */
    public void onPhoneClick(View v) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("INFO", 1002);
        intent.putExtra("phone", phoneView.getText().toString().trim());
        startActivityForResult(intent, 3);
    }

    public void onQQClick(View v) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("INFO", 1004);
        intent.putExtra("qq", qqView.getText().toString().trim());
        startActivityForResult(intent, 5);
    }

    public void onSelectAddressClick(View v) {
        startActivity(new Intent(this, DeliveryAddressActivity.class));
    }

    public void onSelectBirthClick(View v) {
        // The picker is given today's date, not the stored birthday.
        birthdayPicker.showAtLocation(birthdayView, Gravity.BOTTOM, 0, 0,
                new Date());
    }

    public void onSelectHeadImageClick(View v) {
        View cameraView = getLayoutInflater().inflate(
                R.layout.layout_user_info_avatar, null);
        // A new dialog is built on every tap and stored in dialog, replacing any earlier one.
        dialog = new CustomDialog.Builder(this)
                .createWithStyle(R.style.my_dialog_style1);
        dialog.setContentView(cameraView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 选择用户的性别。
     */
    public void onSelectSexClick(View v) {
        View view = getLayoutInflater().inflate(R.layout.layout_user_info_sex,
                null);
        dialog = new CustomDialog.Builder(this)
                .createWithStyle(R.style.my_dialog_style1);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onSexItemClick(View v) {
        dialog.dismiss();
        TextView view = (TextView) v;
        genderView.setText(view.getText());
        // Only the exact text 男 maps to Y; every other option text stores N.
        if ("男".equalsIgnoreCase("" + genderView.getText())) {
            application.getUserDetails().getUser().setIsMale("Y");
        } else {
            application.getUserDetails().getUser().setIsMale("N");
        }
        updateUserInfo();
    }

    public void onWeixinClick(View v) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("INFO", 1003);
        intent.putExtra("weixin", weixinView.getText().toString().trim());
        startActivityForResult(intent, 4);
    }

    private void initViews() {

        RelativeLayout rl_phonenumber = (RelativeLayout) findViewById(R.id.rl_phonenumber);
        // Clicks on the phone row are turned off, so that row only displays the number.
        rl_phonenumber.setClickable(false);

        avatarView = (ImageView) findViewById(R.id.iv_touxiang);
        nicknameView = (TextView) findViewById(R.id.tv_nicheng);
        phoneView = (TextView) findViewById(R.id.tv_phonenumber);
        weixinView = (TextView) findViewById(R.id.tv_weixin);
        qqView = (TextView) findViewById(R.id.tv_qq);
        emailView = (TextView) findViewById(R.id.tv_email);
        genderView = (TextView) findViewById(R.id.tv_gender);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);

        birthdayPicker = new TimePopupWindow(MyInfoActivity.this,
                TimePopupWindow.Type.YEAR_MONTH_DAY);
        birthdayPicker.setCyclic(true);
        birthdayPicker
                .setOnTimeSelectListener(new MyInfoTimeSelectListener(this));

        // The avatar loads asynchronously from the user's head icon URL with the app's shared
        // avatar options.
        ImageLoader.getInstance().displayImage(
                application.getUserDetails().getUser().getHeadIcon(), avatarView,
                MyApplication.createAvatarImageOptions());
        nicknameView.setText(application.getUserDetails().getUser().getNickName());
        phoneView.setText(application.getUserDetails().getUser().getPhone());
        weixinView.setText(application.getUserDetails().getUser().getWeichat());
        qqView.setText(application.getUserDetails().getUser().getQq());
        emailView.setText(application.getUserDetails().getUser().getEmail());

        String birthday = application.getUserDetails().getUser().getBirthday();
        // The birthday is stored as epoch milliseconds in a string. A value notEmpty rejects shows
        // nothing, and a non-numeric one makes Long.parseLong throw NumberFormatException.
        birthdayView.setText(CommonUtils.notEmpty(birthday) ? formatDate(new Date(Long.parseLong(birthday))) : "");
        String isMale = application.getUserDetails().getUser().getIsMale();
        // "Y" shows 男 and "N" shows 女; null or any other value leaves the gender blank.
        genderView.setText("Y".equals(isMale) ? "男" : "N".equals(isMale) ? "女" : "");

    }

    private boolean isSdCardMounted() {
        // True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
        // not mounted.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

}
