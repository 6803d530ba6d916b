/*
 * Handles the resend choice by passing the row position kept in the click listener to the chat
 * activity's setNavigationIcon.
 */
package com.norterex.date.adapter;

import android.content.DialogInterface;

class ChatAdapterResendDialogListener implements DialogInterface.OnClickListener{
	final ChatAdapterResendClickListener resendClickListener;
	
	ChatAdapterResendDialogListener(ChatAdapterResendClickListener r) {
		resendClickListener=r;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		resendClickListener.adapter.activity.setNavigationIcon(resendClickListener.position);
		
	}
	
}
