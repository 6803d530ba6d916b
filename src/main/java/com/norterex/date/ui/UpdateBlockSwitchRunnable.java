/*
 * Sets the group settings mute switch to match the group's message block flag, reading the group
 * that the fetch step stored on the activity.
 */
package com.norterex.date.ui;

class UpdateBlockSwitchRunnable implements Runnable {

    final FetchGroupRunnable parent;

    UpdateBlockSwitchRunnable(FetchGroupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // emGroup must already have been set by the fetch before this runs.
        if (parent.activity.emGroup.isMsgBlocked()) {
            parent.activity.muteSwitch.setChecked(true);
        } else {
            parent.activity.muteSwitch.setChecked(false);
        }
    }
}
