/*
 * Stores the weather switch state under "share_key_weather" and posts a ShownEvent with that
 * value. WeatherDeleteConfirmListener writes false to the same key when the weather footer is
 * removed, so both paths share one setting.
 */
package com.norterex.date.ui;

import android.widget.CompoundButton;

import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.ShownEvent;
import com.norterex.date.util.PreferenceUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName SettingsWeatherListener
 */
class SettingsWeatherListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsWeatherListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil.putBoolean("share_key_weather", isChecked);
        EventBusHolder.getBus().post(new ShownEvent(isChecked));
    }
}
