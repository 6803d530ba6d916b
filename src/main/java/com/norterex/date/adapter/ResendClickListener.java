/*
 * A click on a failed message asks for confirmation. Confirming hands this listener to
 * ResendDialogListener, which resends the message at the position fixed when this listener was
 * created; cancelling only closes the dialog.
 */
package com.norterex.date.adapter;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ResendClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final int position;

    ResendClickListener(ChatListHost adapter, int position) {
        this.adapter = adapter;
        this.position =  position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setMessage("重新发送该消息？");
        builder.setPositiveButton("重发", new ResendDialogListener(ResendClickListener.this));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

}
