/*
 * Bridges EMCallBack results to the UI thread of the adapter's activity, posting a SuccessRunnable
 * or ErrorRunnable that reads the adapter and holder kept here; progress reports are ignored.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;

class MessageSendCallback implements EMCallBack {

    final ChatListHost adapter;
    final VoiceViewHolder holder;
    MessageSendCallback(ChatListHost adapter, VoiceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new SuccessRunnable(this));
    }

    @Override
    public void onError(int code, String error) {
        adapter.activity.runOnUiThread(new ErrorRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status) {
        // ignore
    }

}
