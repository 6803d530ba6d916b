/*
 * Stores the huangli switch state under "share_key_huangli" and posts an InactiveEvent with that
 * value. HuangliDeleteConfirmListener writes false to the same key when the footer is removed.
 */
package com.norterex.date.ui;

import android.widget.CompoundButton;

import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.InactiveEvent;
import com.norterex.date.util.PreferenceUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName SettingsHuangliListener
 */
class SettingsHuangliListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsHuangliListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil.putBoolean("share_key_huangli", isChecked);
        EventBusHolder.getBus().post(new InactiveEvent(isChecked));
    }
}
