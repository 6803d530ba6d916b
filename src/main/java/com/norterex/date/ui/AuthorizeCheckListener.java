/*
 * Starts an AuthorizeTask for the shown contact's uid when the authorize switch is toggled,
 * passing the switch's new checked state.
 */
package com.norterex.date.ui;

import android.widget.CompoundButton;

class AuthorizeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	AuthorizeCheckListener(ContactActivity activity)
	{
		this.activity = activity;
	}
	
	final ContactActivity activity;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	{
		// Only a pressed switch starts a request, so setChecked calls made by code, such as
		// AuthorizeTask restoring the switch, send nothing.
		if(buttonView.isPressed())
			new AuthorizeTask(activity,activity,activity.authorizeSwitch.isChecked()).
				executeParallel(activity.contact.uid);
	}
}
