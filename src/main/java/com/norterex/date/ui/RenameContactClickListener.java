/*
 * Starts a RenameContactTask with the contact's uid and the text in the edit field when the dialog
 * button is clicked. The text is sent as typed, even when it is empty.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

import com.norterex.date.widget.ClearEditText;

class RenameContactClickListener implements DialogInterface.OnClickListener
{
	RenameContactClickListener(ContactActivity activity,ClearEditText editText)
	{
		this.activity = activity;
		this.editText = editText;
	}
	
	final ContactActivity activity;
	final ClearEditText editText;

	@Override
	public void onClick(DialogInterface v,int action)
	{
		String name=editText.getText().toString();
		
		new RenameContactTask(activity,activity).executeParallel(
			activity.contact.uid, name);
	}
}
