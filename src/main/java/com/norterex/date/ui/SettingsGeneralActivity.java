/*
 * Shows calendar display preferences, reading each switch and the week-start choice from PrefUtils
 * with true as the default. initSwitches restores each saved state before attaching that control's
 * listener, so the restoring setChecked calls do not fire it. The holiday and lunar listeners each
 * receive the other switch.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.util.PrefUtils;

public class SettingsGeneralActivity extends BaseActivity {

	boolean settingsChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968616);
		setTitleResWithoutMenu(2131165260);
		initSwitches();
	}

	private void initSwitches() {
		SwitchCompat holidaySwitch = (SwitchCompat) findViewById(R.id.swh_setting_holiday);
		SwitchCompat lunarSwitch = (SwitchCompat) findViewById(R.id.swh_setting_lunar);
		SwitchCompat huangliSwitch = (SwitchCompat) findViewById(R.id.swh_setting_huangli);
		SwitchCompat weatherSwitch = (SwitchCompat) findViewById(R.id.swh_setting_weather);
		RadioButton rbSunday = (RadioButton) findViewById(R.id.rb_setting_sunday);
		RadioButton rbMonday = (RadioButton) findViewById(R.id.rb_setting_monday);
		RadioGroup radioGroupWeekStart = (RadioGroup) findViewById(R.id.rg_setting_week_start);
		// A missing key reads as true, so the week starts on Sunday unless false has been saved.
		if (PrefUtils.getBoolean("share_key_week_of_start", true)) {
			rbSunday.setChecked(true);
		} else {
			rbMonday.setChecked(true);
		}
		radioGroupWeekStart.setOnCheckedChangeListener(new WeekStartChangeListener(this));
		holidaySwitch.setChecked(PrefUtils.getBoolean("share_key_holiday_calendar", true));
		// The listener gets lunarSwitch and lunar's listener gets holidaySwitch, so both switches
		// must be looked up before either listener is built.
		holidaySwitch.setOnCheckedChangeListener(new HolidayCalendarListener(this, lunarSwitch));
		lunarSwitch.setChecked(PrefUtils.getBoolean("share_key_lunar_calendar", true));
		lunarSwitch.setOnCheckedChangeListener(new LunarCalendarListener(this, holidaySwitch));
		huangliSwitch.setChecked(PrefUtils.getBoolean("share_key_huangli", true));
		huangliSwitch.setOnCheckedChangeListener(new HuangliListener(this));
		weatherSwitch.setChecked(PrefUtils.getBoolean("share_key_weather", true));
		weatherSwitch.setOnCheckedChangeListener(new WeatherListener(this));
		TextView clearMessageButton = (TextView) findViewById(R.id.txt_setting_clear_message);
		clearMessageButton.setOnClickListener(new SettingsItemClickListener(this));
	}
}
