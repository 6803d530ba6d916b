/*
 * A long press on a message shows a one-entry copy dialog, and CopyDialogListener handles the
 * choice using this listener's row.
 */
package com.norterex.date.adapter;

import android.support.v7.app.AlertDialog;
import android.view.View;

class MessageCopyLongClickListener implements View.OnLongClickListener {
    final ChatListHost adapter;
    final ChatItemViewHolder item;

    MessageCopyLongClickListener(ChatListHost adapter, ChatItemViewHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        CharSequence items[] = new CharSequence[] { "复制" };
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setItems(items, new CopyDialogListener(MessageCopyLongClickListener.this));
        builder.show();
        // Returning true marks the long press as consumed, so no click follows it.
        return true;
    }
}
