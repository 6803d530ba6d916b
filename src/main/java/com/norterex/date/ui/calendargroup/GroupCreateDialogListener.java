/*
 * Forwards the index of the chosen dialog item or button to the group editor's onOptionSelected,
 * which decides what each index means.
 */
package com.norterex.date.ui.calendargroup;

import android.content.DialogInterface;

class GroupCreateDialogListener implements DialogInterface.OnClickListener {
	
	final GroupCreateActivity activity;

	GroupCreateDialogListener(GroupCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onOptionSelected(which);
	}
}
