/*
 * On click, resends the stored text through ChatAdapter.resendMessage with the flag true. It is
 * the only one of the three retry listeners that passes true.
 */
package com.norterex.date.adapter;

import android.view.View;

class RetryForceClickListener implements View.OnClickListener
{
	final ChatAdapter adapter;
	final String text;
	
	
	RetryForceClickListener(ChatAdapter adapter, String text)
	{
		this.adapter = adapter;
		this.text = text;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.resendMessage(text, true);
	}
}
