package com.norterex.date.adapter;

import android.content.DialogInterface;

/**
 * Attached only to the confirm button; it passes the captured row position to the activity.
 */
class ResendDialogListener2 implements DialogInterface.OnClickListener{
	final ResendClickListener2 resendClickListener;
	
	ResendDialogListener2(ResendClickListener2 r) {
		resendClickListener=r;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		resendClickListener.adapter.activity.setNavigationIcon(resendClickListener.position);
		
	}
	
}
