/*
 * Send callback that hands the message to the host the same way on success and on error, dropping
 * the code and error text; progress is ignored.
 */
package com.norterex.date.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendMessageCallback implements EMCallBack {
    final ChatListHost adapter;
    final EMMessage message;

    SendMessageCallback(ChatListHost adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        adapter.postOnUiThread(message);
    }

    @Override
    public void onError(int code, String error) {
        adapter.postOnUiThread(message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

}
