/*
 * Maps the chosen repeat option to the event's repeatType code and redraws the repeat view and its
 * icon.
 */
package com.norterex.date.ui;

import com.norterex.date.dialog.IntCallback;

class RepeatTypeSelectListener implements IntCallback
{
	RepeatTypeSelectListener(EventCreateActivity activity)
	{
		this.activity = activity;
	}
	
	final EventCreateActivity activity;

	@Override
	public void onOptionSelected(int position)
	{
		activity.repeatIndex = position;
		// Index 7 gives type "0" and every other index gives index+1; for example, index 2 gives
		// "3".
		if(position == 7)
			activity.repeatType = "0";
		else
			activity.repeatType = String.valueOf(position+1);
		// The last argument tells setRepeatByType whether the start date was picked through
		// EventDatePickListener.
		if(activity.startDateChanged)
			activity.repeatView.setRepeatByType(activity.repeatType, activity.startCalendar, true);
		else 
			activity.repeatView.setRepeatByType(activity.repeatType, activity.startCalendar, false);
		// The last entry of REPEAT_TEXTS gets its own icon, and every other entry shares one.
		if(activity.repeatIndex != EventCreateActivity.REPEAT_TEXTS.length - 1)
			activity.repeatView.setCompoundDrawables(activity.resize(2130837769), null, null, null);
		else
			activity.repeatView.setCompoundDrawables(activity.resize(2130837768), null, null, null);
		// repeat type "7" is stored as "8"
		if("7".equals(activity.repeatType))
			activity.repeatType = "8";
	}
}
