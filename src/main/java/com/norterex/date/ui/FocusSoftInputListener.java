/*
 * Makes the soft keyboard appear when a field in the add-contact dialog gains focus.
 */
package com.norterex.date.ui;

import android.view.View;

class FocusSoftInputListener implements View.OnFocusChangeListener {
    final AddContactActivity activity;
    final android.support.v7.app.AlertDialog dialog;

    FocusSoftInputListener(AddContactActivity activity, android.support.v7.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the dialog window shows the keyboard.
            // Losing focus changes nothing.
            this.dialog.getWindow().setSoftInputMode(5);
        }
    }
}
