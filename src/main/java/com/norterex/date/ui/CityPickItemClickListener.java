package com.norterex.date.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.RefreshNearEvent;
import com.norterex.date.util.PreferenceUtil;

import java.util.List;

/**
 * Applies a choice of the near list's picker and keeps it for the next visit: a tab (its index),
 * a city (from the city list) or else a time filter.
 */
class CityPickItemClickListener implements AdapterView.OnItemClickListener {

	final NearListActivity activity;
	final AlertDialog dialog;
	final boolean isTab;
	final List<String> values;

	CityPickItemClickListener(NearListActivity activity, AlertDialog dialog, boolean isTab, List<String> values) {
		this.activity = activity;
		this.dialog = dialog;
		this.isTab = isTab;
		this.values = values;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String value = values.get(position);
		dialog.dismiss();
		if (isTab) {
			activity.tid = position;
			PreferenceUtil.putInt("share_key_tid", position);
			EventBusHolder.getBus().post(new RefreshNearEvent(true));
		} else if (values == activity.cityNames) {
			activity.city = value;
			activity.cityView.setText(value);
			PreferenceUtil.putString("share_key_city", value);
			EventBusHolder.getBus().post(new RefreshNearEvent(true));
		} else {
			activity.sortDateView.setText(value);
			PreferenceUtil.putString("share_key_date_filter", value);
			activity.dateFilterTask = new DateFilterTask(activity);
			activity.dateFilterTask.start();
		}
	}
}
