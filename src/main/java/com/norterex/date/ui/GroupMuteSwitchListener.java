/*
 * Forwards each change of the mute switch to the group chat settings activity, passing the new
 * checked state straight to setMuted.
 */
package com.norterex.date.ui;

import android.widget.CompoundButton;

class GroupMuteSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final GroupChatSettingActivity activity;

    GroupMuteSwitchListener(GroupChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        activity.setMuted(isChecked);
    }
}
