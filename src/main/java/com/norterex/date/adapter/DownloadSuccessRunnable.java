/*
 * Ends a download display by hiding the row's progress bar and percentage, then refreshing so the
 * row is bound again with the message's new state.
 */
package com.norterex.date.adapter;

import android.view.View;

class DownloadSuccessRunnable implements Runnable {
	final DownloadCallback callback;
	
	DownloadSuccessRunnable(DownloadCallback c) {
		callback=c;
	}

	@Override
	public void run() {
		callback.holder.progress.setVisibility(View.GONE);
		callback.holder.time.setVisibility(View.GONE);
		callback.adapter.notifyDataSetChanged();
	}
	
}
