/*
 * Settings screen that loads the stored preference values into its switches and week-start radio
 * buttons and hands each change to a dedicated listener. It also clears caches and shows the cache
 * size. The size is measured on a new thread each time refreshCacheSize runs: once while the
 * screen is built and again after each clear.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.AppConfig;
import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.db.record.MonthVersion;
import com.norterex.date.util.FileUtil;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.util.ToastUtil;

import java.io.File;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity {
    TextView cacheSizeText;
    Handler updateHandler = new CacheSizeHandler(this);
    boolean weekStartsMonday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitleRes(R.string.app_settings);

        initSettings();
    }

    private void initSettings() {
        //支持节假日日历
        SwitchCompat supportHolidaySwitch = (SwitchCompat) findViewById(R.id.support_holiday_calendar_switch);
        //显示农历
        SwitchCompat lunarCalendarSwitch = (SwitchCompat) findViewById(R.id.lunar_calendar_switch);
        //显示黄历
        SwitchCompat displayLunarCalendar = (SwitchCompat) findViewById(R.id.date_calendar_switch);
        SwitchCompat weatherSwitch = (SwitchCompat) findViewById(R.id.weather_switch);

        //周起始日
        RadioButton weekStartSunday = (RadioButton) findViewById(R.id.radio_sunday);
        RadioButton weekStartMonday = (RadioButton) findViewById(R.id.radio_monday);

        //判断哪个WeekStart：true 表示周一
        if (PreferenceUtil.getBoolean("share_key_week_of_start", true)) {
            weekStartMonday.setChecked(true);
        } else {
            weekStartSunday.setChecked(true);
        }

        ((RadioGroup) findViewById(R.id.week_start_group)).setOnCheckedChangeListener(new SettingsWeekStartListener(this));

        // When nothing is stored, the holiday and lunar switches default to on and the huangli and
        // weather switches default to off. Each of the first two listeners is handed the other
        // switch.
        supportHolidaySwitch.setChecked(PreferenceUtil.getBoolean("share_key_holiday_calendar", true));
        supportHolidaySwitch.setOnCheckedChangeListener(new SettingsHolidayCalendarListener(this, lunarCalendarSwitch));

        lunarCalendarSwitch.setChecked(PreferenceUtil.getBoolean("share_key_lunar_calendar", true));
        lunarCalendarSwitch.setOnCheckedChangeListener(new SettingsLunarCalendarListener(this, supportHolidaySwitch));

        displayLunarCalendar.setChecked(PreferenceUtil.getBoolean("share_key_huangli", false));
        displayLunarCalendar.setOnCheckedChangeListener(new SettingsHuangliListener(this));

        //支持天气
        weatherSwitch.setChecked(PreferenceUtil.getBoolean("share_key_weather", false));
        weatherSwitch.setOnCheckedChangeListener(new SettingsWeatherListener(this));

        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        findViewById(R.id.clear_cache_button).setOnClickListener(new SettingsClearCacheClickListener(this));
        refreshCacheSize();
    }


    /**
     * Clears the image loader's disk and memory caches, deletes every row of the event,
     * member-list and month-version tables, then removes the cache directory. All of this runs on
     * the calling thread, before the size refresh and the toast.
     */
    final void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();

        new Delete().from(EventRecord.class).execute();
        new Delete().from(MemberListRecord.class).execute();
        new Delete().from(MonthVersion.class).execute();

        FileUtil.deletePath(AppConfig.cacheDir, true);


        refreshCacheSize();
        ToastUtil.showToast((Context) this, "清除完成");
    }

    /**
     * Returns at once; CacheSizeRunnable does the measuring on its own thread, so the directory
     * walk stays off the caller's thread.
     */
    public void refreshCacheSize() {
        new Thread(new CacheSizeRunnable(this)).start();
    }

    /**
     * Sizes below 1.0 are reported as 0.0 and larger ones as measured: 0.4 gives 0.0 and 3.25
     * gives 3.25.
     */
    public double getCacheSize() {
        double dataSize = FileUtil.getDirectorySizeMb(new File(AppConfig.cacheDir));
        if (dataSize < 1.0) {
            return 0.0;
        }
        return dataSize;
    }
}
