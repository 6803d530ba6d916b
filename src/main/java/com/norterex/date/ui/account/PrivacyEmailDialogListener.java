package com.norterex.date.ui.account;

import android.content.DialogInterface;

import com.norterex.date.widget.ClearEditText;

/**
 * Dialog confirm callback that copies the typed email into the privacy screen's account record,
 * saves it and shows it in the email view. The text is stored exactly as typed, including an empty
 * value.
 */
class PrivacyEmailDialogListener implements DialogInterface.OnClickListener {

    final AccountPrivacyActivity activity;
    final ClearEditText input;

    PrivacyEmailDialogListener(AccountPrivacyActivity activity, ClearEditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String email = input.getText().toString();
        activity.accountRecord.email = email;
        activity.accountRecord.save();
        activity.emailView.setText(email);
    }
}
