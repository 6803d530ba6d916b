/*
 * Click listener that closes the DialogUtil$EventCreateAlertDialog given at construction, whatever
 * view was clicked.
 */
package com.norterex.date.util;

import android.view.View;

class EventDialogDismissListener implements View.OnClickListener {
	
	final DialogUtil$EventCreateAlertDialog dialog;
	
	EventDialogDismissListener(DialogUtil$EventCreateAlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
