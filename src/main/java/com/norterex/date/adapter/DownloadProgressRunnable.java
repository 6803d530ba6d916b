/*
 * Shows a download percentage on the UI thread; for example, progress 42 becomes "42%" in the
 * holder's time view.
 */
package com.norterex.date.adapter;

class DownloadProgressRunnable implements Runnable {
	final DownloadCallback callback;
	final int progress;

	DownloadProgressRunnable(DownloadCallback cb, int p) {
		callback=cb;
		progress=p;
	}

	@Override
	public void run() {
		callback.holder.time.setText(progress + "%");
	}
	
}
