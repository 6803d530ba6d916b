/*
 * On each change in the radio group, looks up the currently checked RadioButton by id and stores
 * it in AccountInfoActivity's checkedRadioButton field.
 */
package com.norterex.date.ui.account;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {

    final AccountInfoActivity activity;

    RadioSelectionListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getCheckedRadioButtonId();
        this.activity.checkedRadioButton = (RadioButton)activity.findViewById(id);
    }
}
