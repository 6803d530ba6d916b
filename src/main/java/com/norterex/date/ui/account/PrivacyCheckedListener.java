/*
 * Maps the privacy toggle to the friend-switch value, 1 when checked and 0 when not, and sends it
 * with a new FriendSwitchTask each time the state changes.
 */
package com.norterex.date.ui.account;

import android.widget.CompoundButton;

class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AccountPrivacyActivity activity;

    PrivacyCheckedListener(AccountPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            new FriendSwitchTask(activity, activity).executeParallel(1);
        } else {
            new FriendSwitchTask(activity, activity).executeParallel(0);
        }
    }
}
