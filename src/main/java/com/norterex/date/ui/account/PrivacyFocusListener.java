package com.norterex.date.ui.account;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * When the dialog's input field gains focus, it sets the dialog window to keep the soft keyboard
 * visible; losing focus changes nothing.
 */
class PrivacyFocusListener implements View.OnFocusChangeListener {

    final AccountPrivacyActivity activity;
    final AlertDialog dialog;

    PrivacyFocusListener(AccountPrivacyActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The dialog's own window is used rather than the activity's, because the input sits
            // inside the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
