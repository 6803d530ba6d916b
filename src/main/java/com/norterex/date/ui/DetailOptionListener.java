package com.norterex.date.ui;

import com.norterex.date.dialog.SelectionCallback;

/**
 * Passes the position picked in the sheet to EventDetailActivity.onShareSelected.
 */
class DetailOptionListener implements SelectionCallback {
	final EventDetailActivity activity;

	DetailOptionListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSheetOption(int position) {
		activity.onShareSelected(position);
	}
}
