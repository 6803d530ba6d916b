/*
 * Lets the signed-in user view and edit their profile: the form is filled from the stored account
 * record, area and birthday are chosen through dialogs, and the avatar is replaced by a camera
 * shot or gallery pick followed by a square crop. The avatar flow runs through request codes:
 * camera (1) or gallery (2) leads to cropImage, and a finished crop (0) leads to uploadAvatar.
 * buildCropOutputUri records avatarPath and avatarFile when a crop starts, and uploadAvatar reads
 * them once it returns. Saving copies the inputs into the nick, gender, company, school and motto
 * fields and hands them to AccountInfoUpdateTask. reloadInfo then writes those same fields into the
 * account record, so it depends on the save menu item having filled them first.
 */
package com.norterex.date.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.norterex.date.AppConfig;
import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.model.UserDetail;
import com.norterex.date.ui.AreaDialogFragment;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.FileUtil;
import com.norterex.date.util.ImageFileUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.view.CircularAvatarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as its own click listener for the area and birthday views, and as the date-set callback
 * that is passed to the date picker.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    CircularAvatarView avatarView;
    private EditText userNickInput;
    private EditText mottoInput;
    private RadioButton femaleRadio;
    private RadioButton maleRadio;
    private TextView birthdayText;
    private EditText schoolInput;
    private TextView areaText;
    private EditText companyInput;

    /**
     * Read only when saving: its text "男" maps to "1" and "女" maps to "0". When it is null, gender
     * is saved as an empty string.
     */
    RadioButton checkedRadioButton;
    // avatar update
    private Uri photoUri;
    /**
     * Set together by buildCropOutputUri when a crop starts and read by uploadAvatar after the
     * crop result arrives. Each new crop overwrites both.
     */
    private String avatarPath;
    private File avatarFile;

    /**
     * A snapshot of the inputs taken when save is tapped. reloadInfo writes these values, not
     * the live views, into the account record.
     */
    private String nick;
    private String gender;
    private String company;
    private String school;
    private String motto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail);
        setTitleRes(R.string.account_info_title);

        initViews(); // view初始化

        RelativeLayout avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(new AccountInfoClickListener(this));

        // Started after initViews, so the view fields used by showUserDetail are already bound.
        new AccountInfoLoadTask(this).executeParallel();
    }

    /**
     * Static bridge so the load task can fill the form through the private showUserDetail.
     */
    static void applyUserDetail(AccountInfoActivity activity, UserDetail userDetail) {
        activity.showUserDetail(userDetail);
    }

    /**
     * Static bridge so the source dialog listener can reach the private handler; 0 is camera, 1 is
     * gallery.
     */
    static void handleDialogChoice(AccountInfoActivity activity, int which) {
        activity.handleAvatarSource(which);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled camera or crop, is ignored and leaves the current
        // avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 裁切完成
                    uploadAvatar(); // 更新用户头像
                    break;
                case 1: // 拍照完成
                    // The camera wrote its image to photoUri through EXTRA_OUTPUT, so the result
                    // intent is not read here.
                    cropImage(photoUri);
                    break;
                case 2: // 相册选取完成
                    cropImage(data.getData());
                    break;
            }
        }
    }

    // 初始化view
    private void initViews() {
        avatarView = (CircularAvatarView) findViewById(R.id.user_avatar);
        userNickInput = (EditText) findViewById(R.id.user_nick_input);
        mottoInput = (EditText) findViewById(R.id.user_motto_input);
        schoolInput = (EditText) findViewById(R.id.user_schoool_input);
        companyInput = (EditText) findViewById(R.id.user_company_input);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.user_gender);
        femaleRadio = (RadioButton) findViewById(R.id.user_detail_female);
        maleRadio = (RadioButton) findViewById(R.id.user_detail_male);
        birthdayText = (TextView) findViewById(R.id.user_birthday);
        areaText = (TextView) findViewById(R.id.user_area);
        ImageView chooseAreaIcon = (ImageView) findViewById(R.id.at_user_area);

        areaText.setOnClickListener(this);
        chooseAreaIcon.setOnClickListener(this);
        birthdayText.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioSelectionListener(this));
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. For example, 2015, 0, 5 becomes "2015-1-5",
        // with no zero padding. reloadInfo stores this text exactly as shown.
        birthdayText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        TextView finish = (TextView) findViewById(R.id.user_birthday_finish);
        if (!birthdayText.getText().toString().equals("")) {
            finish.setVisibility(View.VISIBLE);
        }
    }

    final void showLoadError() {
        // Copies each stored field into a UserDetail. prov and city are passed as a pair through
        // setProvCity.
        AccountRecord me = MyApplication.getInstance().getAccount();
        UserDetail userDetail = new UserDetail();
        userDetail.avatar = me.avatar;
        userDetail.userNick = me.userNick;
        userDetail.motto = me.motto;
        userDetail.school = me.school;
        userDetail.company = me.company;
        userDetail.setProvCity(me.prov, me.city);
        userDetail.birthday = me.birthday;
        userDetail.gender = me.gender;
        showUserDetail(userDetail);
    }

    private void showUserDetail(UserDetail userDetail) {
        avatarView.setAvatar(userDetail.avatar, userDetail.userNick);

        userNickInput.setText(userDetail.userNick);
        userNickInput.setSelection(userNickInput.getText().length());  // 将光标定位到用户昵称尾部
        mottoInput.setText(userDetail.motto);
        schoolInput.setText(userDetail.school);
        companyInput.setText(userDetail.company);

        // The area's done marker and text appear only when prov is non-empty. A city without a
        // province shows the hint.
        if (TextUtils.isEmpty(userDetail.prov)) {
            areaText.setHint("所在地");
        } else {
            findViewById(R.id.user_area_finish).setVisibility(View.VISIBLE);
            areaText.setText(userDetail.getProvCity());
        }

        if (TextUtils.isEmpty(userDetail.birthday)) {
            birthdayText.setHint("生日");
        } else {
            findViewById(R.id.user_birthday_finish).setVisibility(View.VISIBLE);
            birthdayText.setText(userDetail.birthday);
        }

        // Both buttons are set from the model, so when neither isMale nor isFemale holds, both
        // stay unchecked.
        maleRadio.setChecked(userDetail.isMale());
        femaleRadio.setChecked(userDetail.isFemale());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.user_area:
            case R.id.at_user_area:
                AreaDialogFragment areaFragment = new AreaDialogFragment();
                areaFragment.show(getSupportFragmentManager(), "areaDialogFragment");
                break;
            case R.id.user_birthday:
                // The picker always opens on today's date, not on the stored birthday.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH) , now.get(Calendar.DAY_OF_MONTH));
                dialog.show(getFragmentManager(), "datePicker");
                break;
        }
    }

    /** 显示头像选择器
     *
     */
    final void onViewClicked() {
        // The order matters: handleAvatarSource maps index 0 to the camera and index 1 to the
        // gallery.
        String[] sources = new String[]{"拍照", "相册选取"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(sources, new AccountInfoDialogListener(this));
        // Passes no listener, so this button only dismisses the chooser.
        builder.setPositiveButton("取消", null);
        builder.show();
    }

    private void handleAvatarSource(int which) {
        switch (which) {
            case 0:
                takePhoto();
                break;
            case 1:
                // Request code 2 matches the gallery branch of onActivityResult.
                CommonUtils.pickImage(this, 2);
                break;
        }
    }

    // 拍照
    private void takePhoto() {
        // An empty string means storage is unavailable, which the check below turns into a toast.
        String photoDir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            photoDir = AppConfig.ROOT_DIR + "/Camera/";
            File dir = new File(photoDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        if (!TextUtils.isEmpty(photoDir)) {
            // The timestamp has one-second resolution, so two shots within the same second map to
            // the same file name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = "wy_" + timeStamp + ".jpg";
            photoUri = Uri.fromFile(new File(photoDir, fileName));

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1);
        } else {
            ToastUtil.showToast((Context) this, "无法保存照片，请检查SD卡是否挂载");
        }
    }
    // 图像裁切
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // buildCropOutputUri also records avatarPath and avatarFile for uploadAvatar. When storage
        // is unavailable it shows a toast and returns null.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, buildCropOutputUri(uri));
        intent.putExtra("crop","true");
        // A 1:1 aspect scaled to 200x200, the same size uploadAvatar decodes.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Request code 0 routes the finished crop to uploadAvatar.
        startActivityForResult(intent, 0);
    }

    private Uri buildCropOutputUri(Uri originUri) {
        Uri cropOutputUri;
        if (!FileUtil.isExternalStorageMounted()) {
            ToastUtil.showToast((Context) this, "无法保存照片，请检查SD卡是否挂载");
            cropOutputUri = null;
        } else {
            String filePath = AppConfig.ROOT_DIR + "/Avatar/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Keeps the source file's extension. For example, "pic.png" gives "png" and a crop
            // name of "wy_crop_<timestamp>.png". A source without an extension falls back to
            // "jpg".
            String originPath = ImageFileUtil.getFilePathFromUri(this, originUri);
            String fileExtension = FileUtil.getFileExtension(originPath);
            if (TextUtils.isEmpty(fileExtension)) {
                fileExtension = "jpg";
            }
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = "wy_crop_" + timeStamp + "." + fileExtension;
            avatarPath = filePath + fileName;
            avatarFile = new File(avatarPath);
            cropOutputUri = Uri.fromFile(avatarFile);
        }
        return cropOutputUri;
    }
    // 裁切完成, 开始更新用户头像
    private void uploadAvatar() {
        // avatarPath is tested first because avatarFile is only set alongside it, so an empty path
        // avoids touching a null file.
        if (!TextUtils.isEmpty(avatarPath) && avatarFile.exists()) {
            final Bitmap bitmap = ImageFileUtil.loadScaledBitmap(avatarPath, 200, 200);
            avatarView.setAvatar(bitmap);
            // The cropped bitmap is shown locally at once, before the upload task finishes.
            new AvatarUploadTask(this, this,"更新中...").executeParallel(avatarFile);
        } else {
            ToastUtil.showToast(this, "图像不存在");
        }
    }

    // 本地保存
    final void reloadInfo() {
        AccountRecord user = MyApplication.getInstance().getAccount();
        user.userNick = nick;
        user.motto = motto;
        user.gender = gender;
        // Birthday is read from the view at this moment, unlike the other fields, which come from
        // the save-time snapshot.
        user.birthday = birthdayText.getText().toString();
        user.school = school;
        user.company = company;

        String pointText = areaText.getText().toString();
        // The area text is expected as "province city" separated by a space. For example, "A B"
        // gives prov "A" and city "B". A single token leaves the stored prov and city unchanged,
        // and any tokens after the second are ignored.
        String[] pointStr = pointText.split(" ");
        if(pointStr.length > 1){
            String user_prov = pointStr[0];
            String user_city = pointStr[1];
            user.prov = user_prov;
            user.city = user_city;
        }
        user.save();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;

        // On a finger-down outside the focused input, as judged by isTouchOutsideEditText, the soft
        // keyboard is hidden before the normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            result = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent only if the
            // window did not consume them.
            result = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_users_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
            case R.id.userinfo_save:
                // Sent as the raw displayed text; reloadInfo later splits the same text into
                // prov and city.
                String location = areaText.getText().toString();

                nick = userNickInput.getText().toString();
                motto = mottoInput.getText().toString();
                String birthday = birthdayText.getText().toString();

                school = schoolInput.getText().toString();
                company = companyInput.getText().toString();
                // Starts empty, so an unset gender is sent as "".
                gender = "";
                if (checkedRadioButton!= null) {
                    if ("男".equals(checkedRadioButton.getText().toString())) {
                        gender = "1";
                    }
                    if ("女".equals(checkedRadioButton.getText().toString())) {
                        gender = "0";
                    }
                }

                // AccountInfoUpdateTask receives the values positionally in this order: nick,
                // gender, location, motto, birthday, school, company.
                new AccountInfoUpdateTask(this,this).executeParallel(
                        nick, gender, location, motto, birthday, school, company
                );
                // Runs right after the task is started, without waiting for it to complete.
                finishEditing();
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    /**
     * Closes the soft keyboard once the save has been started.
     */
    private void finishEditing() {
        CommonUtils.hideSoftInput(this);
    }
}
