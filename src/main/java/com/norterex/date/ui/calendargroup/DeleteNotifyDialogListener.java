/*
 * Dialog listener that deletes one notification. It ignores which button was pressed and starts a
 * DeleteNotifyTask for notifyId, passing the list activity as both target and host.
 */
package com.norterex.date.ui.calendargroup;

import android.content.DialogInterface;

class DeleteNotifyDialogListener implements DialogInterface.OnClickListener {

    final GroupNotifyListActivity activity;
    final String notifyId;
    
    DeleteNotifyDialogListener(GroupNotifyListActivity activity, String notifyId) {
    	this.activity = activity;
    	this.notifyId = notifyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DeleteNotifyTask(activity, activity).executeParallel(notifyId);
    }
}
