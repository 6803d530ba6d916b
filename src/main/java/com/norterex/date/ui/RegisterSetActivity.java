/*
 * Lets a new user choose an avatar, nickname and password, then submits them with the phone and id
 * extras from its intent. Choosing an avatar is a chain of activity results. The source dialog
 * leads to the camera (request 1) or the gallery (request 2), and either result goes to the system
 * crop activity (request 0). The crop's output file is named in advance in pendingAvatarFile and
 * becomes avatarFile once it exists. submitRegistration checks the text fields and passes
 * everything to RegisterTask, with avatarFile still null if no crop has succeeded.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norterex.date.AppConfig;
import com.norterex.date.R;
import com.norterex.date.util.ImageUtils;
import com.norterex.date.util.StorageUtils;
import com.norterex.date.util.ActivityHelper;
import com.norterex.date.util.ToastUtils;
import com.norterex.date.view.CircularAvatarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterSetActivity extends BaseActivity implements View.OnClickListener {

	private CircularAvatarView avatarView;
	private EditText nicknameEdit;
	EditText passwordEdit;
	private String avatarPath;
	private File avatarFile;
	private File pendingAvatarFile;
	/**
	 * Kept because the capture intent writes the photo to this file instead of returning it, so
	 * the camera result is cropped from here.
	 */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968628);
		setTitleResWithoutMenu(2131165292);

		avatarView = (CircularAvatarView) findViewById(R.id.cav_set_avatar);
		nicknameEdit = (EditText) findViewById(R.id.edt_register_nickname);
		passwordEdit = (EditText) findViewById(R.id.edt_register_password);
		final Button registerButton = (Button) findViewById(R.id.btn_next);

		CheckBox checkBox = (CheckBox) findViewById(R.id.chk_register_show_password);
		checkBox.setOnCheckedChangeListener(new ShowPasswordListener(this));

		avatarView.setAvatar(2130837578);
		avatarView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cav_set_avatar:
			showPhotoSourceDialog();
			break;
		case R.id.btn_next:
			submitRegistration();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each code comes from this class's own startActivityForResult or pickFromGallery call;
		// any result other than RESULT_OK ends the chain and leaves the current avatar as it is.
		switch (requestCode) {
		case 2: // photo picked from the gallery
			if (resultCode == Activity.RESULT_OK) {
				cropImage(data.getData());
			}
			break;
		case 1: // photo taken with the camera
			if (resultCode == Activity.RESULT_OK) {
				cropImage(cameraUri);
			}
			break;
		case 0: // cropped image ready
			if (resultCode == Activity.RESULT_OK) {
				showCroppedAvatar();
			}
			break;
		}
	}

	private void showPhotoSourceDialog() {
		// onPhotoSourceChosen treats 0 as the camera and 1 as the gallery, so the order of these
		// items must match those cases.
		String[] items = new String[]{"拍照", "相册选取"};
		android.support.v7.app.v builder = new android.support.v7.app.v(this);
		builder.a(items, new PhotoSourceClickListener(this));
		builder.a("取消", null);
		builder.c();
	}

	void onPhotoSourceChosen(int which) {
		switch (which) {
		case 0:
			openCamera();
			break;
		case 1:
			ActivityHelper.pickFromGallery(this, 2);
			break;
		default:
		}
	}

	private void openCamera() {
		if (!StorageUtils.isExternalStorageAvailable()) {
			ToastUtils.show((Context) this, "无法保存照片，请检查SD卡是否挂载");
		} else {
			// The directory is created on demand, and the timestamped name gives each capture
			// taken in a different second its own file.
			String dirPath = AppConfig.ROOT_DIR + "/Camera/";
			File directory = new File(dirPath);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String fileName = "wy_" + sdf.format(new Date()) + ".jpg";
			cameraUri = Uri.fromFile(new File(dirPath, fileName));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, 1);
		}
	}

	private void cropImage(Uri imageUri) {
		Intent action = new Intent("com.android.camera.action.CROP");
		action.setDataAndType(imageUri, "image/*");
		// When external storage is missing the helper returns null, so no output location is set.
		action.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(imageUri));
		action.putExtra("crop", "true");
		// Asks for a square crop scaled to 200 by 200 pixels, the same size showCroppedAvatar
		// decodes to.
		action.putExtra("aspectX", 1);
		action.putExtra("aspectY", 1);
		action.putExtra("outputX", 200);
		action.putExtra("outputY", 200);
		action.putExtra("scale", true);
		action.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(action, 0);
	}

	/**
	 * Sets pendingAvatarFile as a side effect; showCroppedAvatar records it in avatarPath and
	 * avatarFile once the crop has written it. It stays at its previous value when storage is
	 * missing.
	 */
	private Uri createCropOutputUri(Uri imageUri) {
		Uri outputUri = null;
		if (!StorageUtils.isExternalStorageAvailable()) {
			ToastUtils.show((Context) this, "无法保存照片，请检查SD卡是否挂载");
		} else {
			String dirPath = AppConfig.ROOT_DIR + "/Avatar/";
			File directory = new File(dirPath);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			// The crop file reuses the source's extension; an empty or null result falls back to
			// jpg.
			String srcPath = ImageUtils.getPathFromUri(this, imageUri);
			String extension = StorageUtils.getExtension(srcPath);
			if (TextUtils.isEmpty(extension)) {
				extension = "jpg";
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String fileName = "wy_crop_" + sdf.format(new Date()) + "." + extension;
			pendingAvatarFile = new File(dirPath + fileName);
			outputUri = Uri.fromFile(pendingAvatarFile);
		}
		return outputUri;
	}

	private void showCroppedAvatar() {
		// pendingAvatarFile is checked first because it is null until a crop output has been
		// prepared.
		if (pendingAvatarFile != null && pendingAvatarFile.exists()) {
			avatarFile = pendingAvatarFile;
			avatarPath = avatarFile.getPath();
			// Decoding with sampling at the crop size keeps the bitmap no larger than the view
			// needs.
			Bitmap bitmap = ImageUtils.decodeSampledBitmap(avatarPath, 200, 200);
			avatarView.setAvatar(bitmap);
		} else {
			ToastUtils.show(this, "图像不存在");
		}
	}

	private void submitRegistration() {
		String nickname = nicknameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// The nickname is checked before the password, so only the first empty field is reported.
		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.show((Context) this, "昵称不能为空");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.show((Context) this, "密码不能为空");
		} else {
			String phone = getIntent().getStringExtra("extra_phone");
			String uid = getIntent().getStringExtra("extra_uid");
			// The task receives its strings in the order phone, uid, nickname, password;
			// avatarFile is null if the user never finished a crop.
			new RegisterTask(this, this, "请稍候...", avatarFile).execute(phone, uid, nickname, password);
		}
	}
}
