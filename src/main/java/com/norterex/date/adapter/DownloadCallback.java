/*
 * Tracks an image download for one reused row holder. Progress posts DownloadProgressRunnable with
 * the percentage, while success and error both post DownloadSuccessRunnable, so a failed download
 * also clears the indicators.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;

class DownloadCallback implements EMCallBack {
	final ChatAdapter adapter;
	final MessageViewHolder holder;
	
	DownloadCallback(ChatAdapter a, MessageViewHolder h) {
		adapter=a;
		holder=h;
	}
	
	@Override
	public void onSuccess() {
		adapter.activity.runOnUiThread(new DownloadSuccessRunnable(this));

	}

	@Override
	public void onError(final int code, final String message) {
		adapter.activity.runOnUiThread(new DownloadSuccessRunnable(this));
	}

	@Override
	public void onProgress(final int progress, String status) {
		adapter.activity.runOnUiThread(new DownloadProgressRunnable(this, progress));

	}

}
