/*
 * Shows a failure toast only when the message status is FAIL, choosing its text by error code, and
 * always refreshes the list so the row shows its new status.
 */
package com.norterex.date.adapter;

import com.easemob.chat.EMMessage;
import com.norterex.date.util.ToastUtil;

class SendFailToastRunnable implements Runnable {
    final ChatListHost adapter;
    final EMMessage message;

    SendFailToastRunnable(ChatListHost adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void run() {
        if (message.status == EMMessage.Status.FAIL) {
            // Codes -2001 and -2000 each get their own text; any other failure gets the general
            // one.
            if (message.getError() == -2001) {
                ToastUtil.showToast("发送消息失败，你发送了不合法的消息内容");
            } else if (message.getError() == -2000) {
                ToastUtil.showToast("发送消息失败，你已经不在此群了");
            } else {
                ToastUtil.showToast("发送消息失败，请检查网络或重试");
            }
        }
        adapter.notifyDataSetChanged();
    }
}
