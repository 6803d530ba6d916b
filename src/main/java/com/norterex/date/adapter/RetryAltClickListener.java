/*
 * Click handler that resends the stored text through the adapter with the flag false, the same
 * call that RetryClickListener makes.
 */
package com.norterex.date.adapter;

import android.view.View;

class RetryAltClickListener implements View.OnClickListener
{
	final ChatAdapter adapter;
	final String text;
	
	
	RetryAltClickListener(ChatAdapter adapter, String text)
	{
		this.adapter = adapter;
		this.text = text;
	}
	
	@Override
	public void onClick(View arg0) {
		adapter.resendMessage(text, false);
	}
}
