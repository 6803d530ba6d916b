/*
 * Positive-button handler of the resend dialog. It ignores which, and the host fragment resends
 * the message at the position captured by the click listener.
 */
package com.norterex.date.adapter;

import android.content.DialogInterface;

class ResendDialogListener implements DialogInterface.OnClickListener {
    final ResendClickListener resendListener;

    ResendDialogListener(ResendClickListener resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resendListener.adapter.fragment.resendMessage(resendListener.position);
    }
}
