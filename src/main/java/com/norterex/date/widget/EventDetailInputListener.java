/*
 * Dialog click handler that submits the text typed into the EditText. It starts
 * EventDetailUpdateTask in parallel with the event id, the current button state, "1", the start
 * date and the entered text.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

class EventDetailInputListener implements DialogInterface.OnClickListener {
	
	final EventDetailStatusButton button;
	final Activity activity;
	final EditText text;

	/**
	 * The EditText is read only when the dialog button is clicked, so the task receives whatever
	 * text is there at that moment.
	 */
	EventDetailInputListener(EventDetailStatusButton button, Activity activity, EditText text) {
		this.button = button;
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// submit the application with the entered text
		new EventDetailUpdateTask(button, activity)
		.executeParallel(new String[]{button.eventRecord.eid, button.buttonState, "1", button.eventRecord.start_date, text.getText().toString()});
	}
}
