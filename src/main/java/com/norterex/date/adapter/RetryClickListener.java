/*
 * On click, resends the stored text through ChatAdapter.resendMessage with the flag false.
 */
package com.norterex.date.adapter;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final ChatAdapter adapter;
	final String text;
	
	
	RetryClickListener(ChatAdapter adapter, String text)
	{
		this.adapter = adapter;
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		adapter.resendMessage(this.text, false);
	}
}
