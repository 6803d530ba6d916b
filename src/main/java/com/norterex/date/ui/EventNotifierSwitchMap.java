/*
 * Builds a table from EMNotifierEvent.Event ordinals to case numbers: 1 for new messages, 2 for
 * offline messages, and 0 for every other event.
 */
package com.norterex.date.ui;

import com.easemob.EMNotifierEvent;

/** Maps EMNotifierEvent.Event values to switch case indices. */
 class EventNotifierSwitchMap
{
	static final int[] $SwitchMap$com$easemob$EMNotifierEvent$Event=new int[EMNotifierEvent.Event.values().length];

	static
	{
		// A NoSuchFieldError is caught so the class still loads when the library lacks that
		// constant; its slot then stays 0.
		try
		{
			$SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventNewMessage.ordinal()]=1;
		}
		catch(NoSuchFieldError nosuchfielderror)
		{}
		try
		{
			$SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventOfflineMessage.ordinal()]=2;
		}
		catch(NoSuchFieldError nosuchfielderror2)
		{}
	}
}
