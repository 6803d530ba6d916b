/*
 * On confirmation, removes the weather view from the calendar list's footers and stores false
 * under "share_key_weather". That is the key SettingsWeatherListener writes, so the settings
 * screen sees the removal.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

import com.norterex.date.util.PreferenceUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName WeatherDeleteConfirmListener
 */
class WeatherDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WeatherDeleteLongClickListener ownerListener;

    WeatherDeleteConfirmListener(WeatherDeleteLongClickListener ownerListener) {
        this.ownerListener = ownerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ownerListener.fragment.listView.removeFooterView(ownerListener.fragment.weatherView);
        PreferenceUtil.putBoolean("share_key_weather", false);
    }
}
