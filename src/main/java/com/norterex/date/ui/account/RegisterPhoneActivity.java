/*
 * Registration step that collects a nickname and an optional avatar. Tapping the avatar offers
 * camera or gallery. Either image goes to the system crop screen, which is asked to write a
 * 200×200 square into a file chosen by prepareCropOutput, and showAvatarPreview then adopts that
 * file as avatarFile and displays it. Request codes tie the steps together (1 camera, 2 gallery, 0
 * crop), while cameraUri and pendingAvatarFile carry state between a request and its result.
 * Submitting hands the intent's phone and uid, the nickname and avatarFile to RegisterTask.
 */
package com.norterex.date.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norterex.date.AppConfig;
import com.norterex.date.R;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.ui.WebViewActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.FileUtil;
import com.norterex.date.util.ImageFileUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.view.CircularAvatarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 注册阶段设置头像和昵称
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only once a crop has written its file; stays null when no avatar was cropped.
     */
    private File avatarFile;
    /**
     * Crop target picked before the crop starts. It becomes avatarFile only after the crop returns
     * and the file is found on disk.
     */
    private File pendingAvatarFile;
    private String avatarPath;
    /**
     * Where openCamera asked the camera to save the photo. onActivityResult hands it to the crop
     * when request 1 returns.
     */
    private Uri cameraUri;

    private EditText nicknameEdit;
    private CircularAvatarView avatarView;

    /**
     * Static, package-level entry that forwards a chosen dialog item index to handleAvatarSource.
     */
    static void access$2800(RegisterPhoneActivity activity, int which) {
        activity.handleAvatarSource(which);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        setTitleAndNavigation("", R.drawable.ic_register_back);
        // find views
        avatarView = (CircularAvatarView) findViewById(R.id.cav_avatar);
        nicknameEdit = (EditText) findViewById(R.id.et_input_content);
        nicknameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nicknameEdit.setHint("输入昵称");
        TextView agreementView = (TextView) findViewById(R.id.tv_agreement);
        agreementView.getPaint().setUnderlineText(true);
        // setup views
        agreementView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cav_avatar:
                showAvatarSourceDialog(); break;
            case R.id.tv_agreement:
                startActivity(WebViewActivity.createIntent(this, "file:///android_asset/user_agreement.html?title=用户协议")); break;
            case R.id.bt_register:
                submitNickname(); break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled camera, gallery or crop screen leaves every
        // field unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0: // cropped avatar
                    showAvatarPreview(); break;
                case 1: // photo taken, crop it
                    cropAvatar(cameraUri); break;
                case 2: // picked from gallery, crop it
                    cropAvatar(data.getData()); break;
                default:
                    break;
            }
        }
    }

    private void showAvatarSourceDialog() {
        String[] items = { "拍照", "相册选取" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new RegisterPhoneClickListener(this));
        builder.setPositiveButton("取消", null);
        builder.show();
    }

    /**
     * which is the item index from showAvatarSourceDialog: 0 for the camera entry and 1 for the
     * gallery entry. The gallery pick passes 2, the code onActivityResult treats as a gallery
     * result.
     */
    private void handleAvatarSource(int which) {
        switch (which) {
            case 0:
                openCamera(); break;
            case 1:
                CommonUtils.pickImage(this, 2); break;
        }
    }

    /**
     * Needs mounted external storage. It creates the Camera folder under AppConfig.ROOT_DIR, names
     * the photo wy_ plus a yyyyMMddHHmmss timestamp, and asks the camera app to write it there
     * under request code 1.
     */
    private void openCamera() {
        if (!FileUtil.isExternalStorageMounted()) {
            ToastUtil.showToast("无法保存照片，请检查SD卡是否挂载"); return;
        }
        // Path to External Storage
        String dirPath = AppConfig.ROOT_DIR + "/Camera/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // File Name
        String fileName = "wy_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        cameraUri = Uri.fromFile(new File(dirPath, fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);
    }


    private void cropAvatar(Uri inputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        // The crop writes to the file prepareCropOutput chooses. When storage is not mounted, that
        // method shows a toast and returns null.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, prepareCropOutput(inputUri));
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 200×200 output yields a square avatar, the same size
        // showAvatarPreview asks for when loading it.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Picks the file the crop writes to; the preview step records it in avatarPath and
     * avatarFile for the register step.
     */
    private Uri prepareCropOutput(Uri inputUri) {
        Uri outputUri = null;
        if (!FileUtil.isExternalStorageMounted()) {
            ToastUtil.showToast("无法保存照片，请检查SD卡是否挂载");
        } else {
            // Path to External Storage
            String dirPath = AppConfig.ROOT_DIR + "/Avatar/";
            File dir = new File(dirPath);
            if (!dir.exists()) dir.mkdirs();
            // File Name
            String absPath = ImageFileUtil.getFilePathFromUri(this, inputUri);
            // The crop copy keeps whatever extension FileUtil reports for the source path, and
            // falls back to jpg when that is empty.
            String ext = FileUtil.getFileExtension(absPath); // 扩展名
            ext = TextUtils.isEmpty(ext) ? "jpg" : ext;
            String fileName = "wy_crop_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "." + ext;
            pendingAvatarFile = new File(dirPath + fileName);
            outputUri = Uri.fromFile(pendingAvatarFile);
        }
        return outputUri;
    }

    private void showAvatarPreview() {
        // The null check runs first, so the pending file is only read when one was set.
        if (pendingAvatarFile == null || !pendingAvatarFile.exists()) {
            ToastUtil.showToast("图像不存在"); return;
        }
        // The file is promoted only after the existence check, so a failed crop keeps any avatar
        // chosen earlier.
        avatarFile = pendingAvatarFile;
        avatarPath = avatarFile.getPath();
        // Loads the cropped file with 200×200 as the requested size before handing the bitmap to
        // the avatar view.
        Bitmap b = ImageFileUtil.loadScaledBitmap(avatarPath, 200, 200);
        avatarView.setAvatar(b);
    }

    private void submitNickname() {
        String nickname = nicknameEdit.getText().toString();
        // A nickname made only of spaces is not empty, so it passes this check.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showToast("昵称不能为空"); return;
        }
        String phone = getIntent().getStringExtra("extra_phone");
        String uid = getIntent().getStringExtra("extra_uid");
        // Task arguments are phone, uid and nickname, in that order. The avatar travels through
        // the constructor instead.
        new RegisterTask(this, this, "请稍候...", avatarFile).executeParallel(phone, uid, nickname);
    }
}
