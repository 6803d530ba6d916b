/*
 * Dialog click handler that ignores which button was pressed and starts a DeleteGroupTask for the
 * activity's groupId, passing the activity both as the settings screen and as the progress host.
 */
package com.norterex.date.ui.calendargroup;

import android.content.DialogInterface;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {

    final GroupSettingActivity activity;

    DeleteGroupConfirmListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteGroupTask task = new DeleteGroupTask(activity, activity);
        task.executeParallel(activity.groupId);
    }

}
