/*
 * When the holiday switch changes, stores the new state under "share_key_holiday_calendar" and
 * posts an ActiveEvent carrying it. It then adjusts switchView and the "share_key_lunar_calendar"
 * preference.
 */
package com.norterex.date.ui;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.norterex.date.event.ActiveEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.util.PreferenceUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName SettingsHolidayCalendarListener
 */
class SettingsHolidayCalendarListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;
    final SwitchCompat switchView;

    SettingsHolidayCalendarListener(SettingsActivity activity, SwitchCompat switchCompat) {
        this.settingsActivity = activity;
        this.switchView = switchCompat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written before the event is posted: the calendar re-reads the preference at once.
        PreferenceUtil.putBoolean("share_key_holiday_calendar", isChecked);
        EventBusHolder.getBus().post(new ActiveEvent(isChecked));
        // Switching on always forces switchView on and stores lunar as true. Switching off does
        // the same only while settingsActivity.weekStartsMonday is true, which
        // SettingsLunarCalendarListener sets to its own switch state. Otherwise lunar is left
        // untouched.
        if (isChecked) {
            switchView.setChecked(true);
            PreferenceUtil.putBoolean("share_key_lunar_calendar", true);
        } else {
            if (settingsActivity.weekStartsMonday) {
                switchView.setChecked(true);
                PreferenceUtil.putBoolean("share_key_lunar_calendar", true);
            }
        }
    }
}
