package com.norterex.date.ui;

import android.view.View;

/**
 * Opens the city picker of the near list.
 */
class CityClickListener implements View.OnClickListener {

	final NearListActivity activity;

	CityClickListener(NearListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPicker("选择城市", activity.cityNames, false);
	}
}
