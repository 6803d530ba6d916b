/*
 * When the week-start radio choice changes, finds the checked button and stores true or false
 * under "share_key_week_of_start". It then posts a HiddenEvent carrying the same value.
 */
package com.norterex.date.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.HiddenEvent;
import com.norterex.date.util.PreferenceUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName SettingsWeekStartListener
 */
class SettingsWeekStartListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsWeekStartListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read back from the group rather than taken from checkedId, and the
        // button is looked up in the activity's views.
        int id = group.getCheckedRadioButtonId();
        RadioButton button = (RadioButton) activity.findViewById(id);
        // The choice is decided by comparing the button's text with "周一". Any other text,
        // including a changed label, stores false.
        if (button.getText().equals("周一")) {
            PreferenceUtil.putBoolean("share_key_week_of_start", true);
            EventBusHolder.getBus().post(new HiddenEvent(true));
        } else {
            PreferenceUtil.putBoolean("share_key_week_of_start", false);
            EventBusHolder.getBus().post(new HiddenEvent(false));
        }
    }
}
