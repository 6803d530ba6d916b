/*
 * Opens MapViewActivity for the shown event. It passes gps, addressName, gps_address and zoomLevel
 * from eventRecord as the extras gps, address, gpsName and zoomLevel, read at click time so that a
 * replaced eventRecord is used.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;

class DetailMapClickListener implements View.OnClickListener {
	final EventDetailActivity activity;

	DetailMapClickListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(activity.getApplicationContext(),
				MapViewActivity.class);
		mIntent.putExtra("gps", activity.eventRecord.gps);
		mIntent.putExtra("address", activity.eventRecord.addressName);
		mIntent.putExtra("gpsName", activity.eventRecord.gps_address);
		mIntent.putExtra("zoomLevel", activity.eventRecord.zoomLevel);
		activity.startActivity(mIntent);
	}
}
