package com.norterex.date.ui.calendargroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.AppConfig;
import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.db.record.GroupPictureRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.view.SmartImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates a group, or edits one when started with a group id: name, description, colour, and a
 * preset or own picture. Create mode continues to the contact picker after saving.
 */
public class GroupCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drawable per colour, index-aligned with AppConfig.groupColors.
     */
    static int[] colorBackgrounds = AppConfig.groupColorIcons;

    String groupId;
    boolean pickContactsAfterSave;

    ImageView[] colorOptionViews;
    View colorPreviewView;
    View colorBarView;
    int colorIndex;

    ImageView[] pictureOptionViews;
    int pictureIndex = -1;
    List<GroupPictureRecord> pictures = new ArrayList<GroupPictureRecord>();

    SmartImageView groupImageView;
    boolean customImageSet;
    int defaultPictureIndex;

    private EditText nameEdit;
    private EditText descriptionEdit;
    /**
     * The user's own picture, uploaded with the group; null when a preset is used.
     */
    private File imageFile;
    private File cameraFile;
    /**
     * Picture of the group being edited, kept when no other picture is chosen.
     */
    private String currentPicUrl = "";

    public static Intent createIntent(Context context, String groupId) {
        return new IntentBuilder()
                .setClass(context, GroupCreateActivity.class)
                .putExtra("extra_group_id", groupId)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);

        groupId = getIntent().getStringExtra("extra_group_id");
        // Only a new group goes on to invite members once it is saved.
        pickContactsAfterSave = groupId == null;
        setTitleWithAction(getString(groupId == null ? R.string.title_group_create : R.string.title_group_edit),
                getString(R.string.action_save), null);
        findViewById(R.id.right_action).setOnClickListener(new GroupCreateClickListener(this));

        nameEdit = (EditText) findViewById(R.id.group_title);
        descriptionEdit = (EditText) findViewById(R.id.group_description);
        groupImageView = (SmartImageView) findViewById(R.id.group_bg);
        colorPreviewView = findViewById(R.id.group_color);
        colorBarView = findViewById(R.id.group_color_bar);
        findViewById(R.id.select_image).setOnClickListener(this);

        int[] colorIds = {R.id.color_option_0, R.id.color_option_1, R.id.color_option_2,
                R.id.color_option_3, R.id.color_option_4, R.id.color_option_5, R.id.color_option_6,
                R.id.color_option_7, R.id.color_option_8, R.id.color_option_9};
        colorOptionViews = new ImageView[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colorOptionViews[i] = (ImageView) findViewById(colorIds[i]);
            colorOptionViews[i].setBackgroundColor(AppConfig.groupColors[i]);
            colorOptionViews[i].setOnClickListener(new ColorOptionClickListener(this, i));
        }

        int[] pictureIds = {R.id.picture_option_0, R.id.picture_option_1, R.id.picture_option_2,
                R.id.picture_option_3};
        pictureOptionViews = new ImageView[pictureIds.length];
        for (int i = 0; i < pictureIds.length; i++) {
            pictureOptionViews[i] = (ImageView) findViewById(pictureIds[i]);
        }

        if (groupId != null) {
            showGroup(GroupRecord.get(groupId));
        } else {
            showColor(0);
        }

        pictures = GroupPictureRecord.getAll();
        bindPictureOptions();
        new FetchPicturesTask(this).executeParallel(GroupPictureRecord.getVersion());
    }

    /**
     * Fills the form from the stored group being edited.
     */
    private void showGroup(GroupRecord group) {
        if (group == null) {
            showColor(0);
            return;
        }
        nameEdit.setText(group.groupName);
        nameEdit.setSelection(nameEdit.getText().length());
        int index = 0;
        for (int i = 0; i < AppConfig.groupColors.length; i++) {
            if (CommonUtils.toHexColor(AppConfig.groupColors[i]).equals(group.color)) {
                index = i;
                break;
            }
        }
        showColor(index);
        if (!TextUtils.isEmpty(group.fullPicUrl)) {
            currentPicUrl = group.picUrl == null ? "" : group.picUrl;
            // The current cover stays until another picture is chosen.
            customImageSet = true;
            groupImageView.setImageUrl(group.fullPicUrl, R.drawable.avatar_user_default);
        }
    }

    private void showColor(int index) {
        colorOptionViews[index].performClick();
    }

    /**
     * Shows the preset pictures known so far on the option views; views without a picture are
     * hidden. FetchPicturesTask calls it again when the server list arrives.
     */
    final void bindPictureOptions() {
        for (int i = 0; i < pictureOptionViews.length; i++) {
            ImageView view = pictureOptionViews[i];
            if (i < pictures.size()) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new PictureOptionClickListener(this, i));
                // The preview is the background, as PictureOptionClickListener sets it; the image
                // slot holds the check mark.
                File cached = ImageLoader.getInstance().getDiskCache().get(pictures.get(i).fullPicUrl);
                if (cached != null && cached.exists()) {
                    view.setBackgroundDrawable(Drawable.createFromPath(cached.getPath()));
                } else {
                    view.setBackgroundResource(R.drawable.avatar_user_default);
                }
            } else {
                view.setVisibility(View.GONE);
                view.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_image:
                showPhotoSourceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Item order matters: onOptionSelected maps index 0 to the camera and index 1 to the gallery.
     */
    private void showPhotoSourceDialog() {
        String[] items = new String[]{"拍照", "相册选取"};
        new AlertDialog.Builder(this)
                .setItems(items, new GroupCreateDialogListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    final void onOptionSelected(int which) {
        switch (which) {
            case 0:
                openCamera();
                break;
            case 1:
                CommonUtils.pickImage(this, 2);
                break;
            default:
                break;
        }
    }

    private void openCamera() {
        File directory = new File(AppConfig.cacheDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        cameraFile = new File(directory, "group_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, 1);
    }

    /**
     * 1 is the camera, 2 the gallery; a cancelled pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (cameraFile != null && cameraFile.exists()) {
                    setOwnImage(cameraFile);
                }
                break;
            case 2:
                if (data != null && data.getData() != null) {
                    File file = copyToCache(data.getData());
                    if (file != null) {
                        setOwnImage(file);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setOwnImage(File file) {
        imageFile = file;
        customImageSet = true;
        pictureIndex = -1;
        for (ImageView iv : pictureOptionViews) {
            iv.setImageDrawable(null);
        }
        bindPictureOptions();
        groupImageView.setImageDrawable(Drawable.createFromPath(file.getPath()));
    }

    /**
     * Copies the picked picture into the cache folder, so it can be uploaded as a file.
     */
    private File copyToCache(Uri uri) {
        File directory = new File(AppConfig.cacheDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, "group_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast("图片读取失败");
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    final void saveGroup() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入群组名称");
            return;
        }
        String description = descriptionEdit.getText().toString().trim();
        String color = CommonUtils.toHexColor(AppConfig.groupColors[colorIndex]);
        String picUrl = currentPicUrl;
        if (imageFile == null) {
            if (pictureIndex >= 0 && pictureIndex < pictures.size()) {
                picUrl = pictures.get(pictureIndex).picUrl;
            } else if (groupId == null && !pictures.isEmpty()) {
                // A new group without a choice gets the default preset shown on the cover.
                picUrl = pictures.get(defaultPictureIndex).picUrl;
            }
        } else {
            picUrl = "";
        }
        if (groupId == null) {
            new CreateGroupTask(this, this, imageFile).executeParallel(name, description, color, picUrl);
        } else {
            new UpdateGroupTask(this, this, imageFile).executeParallel(name, description, color, picUrl, groupId);
        }
    }
}
