/*
 * Starts a DeleteContactTask for the shown contact's uid on a dialog click. The which argument is
 * ignored, so any button this listener is attached to deletes the contact.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

class DeleteContactClickListener implements DialogInterface.OnClickListener
{
	DeleteContactClickListener(ContactActivity activity)
	{
		this.activity = activity;
	}
	
	final ContactActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		new DeleteContactTask(activity,activity).executeParallel(
			activity.contact.uid);
	}
}
