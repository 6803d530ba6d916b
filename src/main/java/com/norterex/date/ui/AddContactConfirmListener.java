/*
 * Handles the confirm button of a dialog that asks for a phone number: an entry of exactly eleven
 * characters starts a contact search, and anything else shows an error toast.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

import com.norterex.date.util.ToastUtil;
import com.norterex.date.widget.ClearEditText;

class AddContactConfirmListener implements DialogInterface.OnClickListener {

    final AddContactActivity activity;

    final ClearEditText input;

    AddContactConfirmListener(AddContactActivity activity, ClearEditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phone = input.getText().toString();

        // Only the character count is checked, so a ten-character entry falls to the toast branch.
        if (phone.length() == 11) {
            new SearchContactTask(activity, activity).executeParallel(phone);
        } else {
            ToastUtil.showToast("请输入正确的手机号码");
        }
    }
}
