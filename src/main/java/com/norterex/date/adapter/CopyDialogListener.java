/*
 * Handles the choice in the copy dialog. Index 0 is its only entry and copies the text currently
 * shown in the held row's message view to the clipboard, reading it at click time.
 */
package com.norterex.date.adapter;

import android.content.DialogInterface;

import com.norterex.date.util.CommonUtils;

class CopyDialogListener implements DialogInterface.OnClickListener {
    final MessageCopyLongClickListener listener;

    CopyDialogListener(MessageCopyLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                CommonUtils.copyToClipboard(listener.item.messageText.getText().toString());
                break;
            }
        }

    }
}
