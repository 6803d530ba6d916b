/*
 * Screen for composing a capsule from up to three photos, a date with an optional time, an address
 * and an audio recording view. Clicks go through onClick. The photo button and the location row
 * launch other activities with request codes 1 and 2, and onActivityResult turns their results
 * back into screen state. photoWrappers holds the current photo selection: it is handed to the
 * picker as the pre-picked list and rebuilt when the picker returns, so the three photo slots and
 * the add button follow its size. The shared calendar seeds the initial date and time labels and
 * both picker dialogs.
 */
package com.norterex.date.ui.capsule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.libery.library_multiphotopick.photopick.ImageInfo;
import cn.libery.library_multiphotopick.photopick.PhotoPickActivity;
import cn.libery.library_multiphotopick.photopick.PhotoOperate;

import com.android.datetimepicker.date.DatePickerDialog;
import com.android.datetimepicker.time.TimePickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.R;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.model.wrapper.PhotoPickWrapper;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.ui.LocationActivity;
import com.norterex.date.ui.PickContactActivity;
import com.norterex.date.widget.AudioRecordView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CapsuleEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the moment this activity object was created; its fields give the initial labels and
     * the starting values of both pickers.
     */
    Calendar calendar = Calendar.getInstance();
    TextView startDateView;
    TextView startTimeView;
    private View addPhotoButton;
    private TextView addressView;
    /**
     * Current photo selection, kept in the same order as photoViews; its size, from 0 to 3,
     * decides which slots and whether the add button are shown.
     */
    private List<PhotoPickWrapper> photoWrappers = new ArrayList<PhotoPickWrapper>();
    private AudioRecordView audioRecordView;

    /**
     * Three fixed slots; slot i shows the entry at index i of photoWrappers.
     */
    private ImageView[] photoViews = new ImageView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capsule_edit);
        setTitleRes(R.string.title_activity_create_capsule);

        addPhotoButton = findViewById(R.id.add_photo_button);
        addPhotoButton.setOnClickListener(this);

        int[] imgIds = new int[]
                {R.id.capsule_img1, R.id.capsule_img2, R.id.capsule_img3};
        // Each slot gets its own PhotoClickListener built from this activity.
        for (int i = 0; i < 3; i++) {
            photoViews[i] = (ImageView) findViewById(imgIds[i]);
            photoViews[i].setOnClickListener(new PhotoClickListener(this));
        }

        startDateView = (TextView) findViewById(R.id.capsule_date);
        startTimeView = (TextView) findViewById(R.id.capsule_time);
        addressView = (TextView) findViewById(R.id.capsule_address);

        startDateView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        findViewById(R.id.capsule_location).setOnClickListener(this);

        SwitchCompat uptimeSwitch = (SwitchCompat) findViewById(R.id.create_capsule_switch);
        uptimeSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));

        startDateView.setText(DateUtil.formatDate(calendar.getTime()));
        // When the switch starts checked, the time row is hidden and gets no label here; otherwise
        // it shows the calendar's hour and minute.
        if (uptimeSwitch.isChecked()) {
            startTimeView.setVisibility(View.GONE);
        } else {
            startTimeView.setText((DateUtil.formatTime(calendar.getTime())));
        }

        this.audioRecordView = (AudioRecordView) findViewById(R.id.audio_record_view);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the current photos
        // and address untouched.
        if (resultCode == RESULT_OK) {
            // Request code 1 comes from pickPhotos.
            if (requestCode == 1) {
                try {
                    //获取照片路径集合：
                    @SuppressWarnings("unchecked")
                    ArrayList<ImageInfo> result = (ArrayList<ImageInfo>) data.getSerializableExtra("data");
                    // The picker was given the current selection as EXTRA_PICKED, so its result is
                    // taken as the whole new set and replaces the list instead of extending it.
                    photoWrappers.clear();
                    PhotoOperate resolver = new PhotoOperate(this);
                    for (int i = 0; i < result.size(); i++) {
                        ImageInfo info = result.get(i);
                        // The File returned by resolver.scal, not the picker's own path, is what gets
                        // displayed and stored.
                        File outputFile = resolver.scal(Uri.parse(info.path));
                        String path = ImageInfo.pathAddPreFix(Uri.fromFile(outputFile).toString());
                        ImageView photoView = photoViews[i];
                        photoView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(path, photoView);
                        String nakePath = path.split(":///")[1];
                        PhotoPickWrapper wrapper = new PhotoPickWrapper(info, outputFile, nakePath);
                        photoWrappers.add(wrapper);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, "图片处理失败");
                } finally {
                    // Hides the unused slots: with two photos only slot index 2 is hidden, and
                    // with none all three are.
                    for (int i = photoWrappers.size(); i < 3; i++) {
                        photoViews[i].setVisibility(View.GONE);
                    }

                    // The add button stays available until all three slots are filled.
                    if (photoWrappers.size() < 3) {
                        addPhotoButton.setVisibility(View.VISIBLE);
                    } else {
                        addPhotoButton.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == 2) {
                // Request code 2 is the LocationActivity result: the keyboard is hidden and the
                // returned address is shown.
                CommonUtils.hideSoftInput(this);
                // LocationActivity answers a caller without createEvent under its edit keys.
                String address = data.getStringExtra("EditEventAddress");
                data.getStringExtra("EditEventGps");
                data.getStringExtra("EditEventProvince");
                data.getStringExtra("EditEventCity");
                addressView.setText(address);
            }
        }
    }

    /**
     * Opens the picker limited to three images and pre-marked with the current selection, so the
     * user edits the existing set instead of starting over.
     */
    final void pickPhotos() {
        Intent intent = new Intent(this, PhotoPickActivity.class);
        intent.putExtra("EXTRA_MAX", 3);
        List<ImageInfo> originPaths = new ArrayList<ImageInfo>();
        for (PhotoPickWrapper wrapper : photoWrappers) {
            originPaths.add(wrapper.getImageInfo());
        }
        // The cast holds because originPaths is created as an ArrayList, which is passed as a
        // Serializable extra.
        intent.putExtra("EXTRA_PICKED", (ArrayList<ImageInfo>) originPaths);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_photo_button:
                pickPhotos();
                break;
            case R.id.capsule_date:
                // The dialog opens on the calendar's current year, month and day, and the chosen
                // date goes to a StartDateListener bound to this activity.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new StartDateListener(this),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.show(getFragmentManager(), "startDate");
                break;
            case R.id.capsule_time:
                // The final true puts the picker in 24-hour mode, matching the HOUR_OF_DAY value
                // it starts from.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new StartTimeListener(this),
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        true);
                timePickerDialog.show(getFragmentManager(), "startTime");
                break;
            case R.id.capsule_location:
                Intent intent = new Intent(this, LocationActivity.class);
                // Marks LocationActivity as launched for capsule creation; its answer comes back
                // in onActivityResult under code 2.
                intent.putExtra("createCapsule", true);
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Starts the contact picker without asking for a result, so nothing it returns reaches this
     * activity.
     */
    private void openContactPicker() {
        // Without a mode extra the picker opens in mode 0.
        startActivity(new Intent(this, PickContactActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.capsule_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Only the contact action is handled here; every other item goes to BaseActivity.
        switch (item.getItemId()) {
            case R.id.action_pick_contact:
                openContactPicker();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


}
