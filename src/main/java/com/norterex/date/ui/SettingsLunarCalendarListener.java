/*
 * Copies the lunar switch state into settingsActivity.weekStartsMonday and
 * "share_key_lunar_calendar", then posts an ActiveEvent with it. Switching off also clears the
 * holiday preference and turns switchView off.
 */
package com.norterex.date.ui;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.norterex.date.event.ActiveEvent;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.util.PreferenceUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName SettingsLunarCalendarListener
 */
class SettingsLunarCalendarListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity settingsActivity;
    final SwitchCompat switchView;

    SettingsLunarCalendarListener(SettingsActivity activity, SwitchCompat switchCompat) {
        this.settingsActivity = activity;
        this.switchView = switchCompat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // SettingsHolidayCalendarListener reads this field when holiday is switched off, so it
        // must be updated on every change.
        settingsActivity.weekStartsMonday = isChecked;
        PreferenceUtil.putBoolean("share_key_lunar_calendar", isChecked);
        EventBusHolder.getBus().post(new ActiveEvent(isChecked));
        // Switching on leaves the holiday setting as it is; only switching off touches it, so
        // holiday is not left on after lunar is turned off.
        if (!isChecked) {
            PreferenceUtil.putBoolean("share_key_holiday_calendar", false);
            switchView.setChecked(false);
        }
    }
}
