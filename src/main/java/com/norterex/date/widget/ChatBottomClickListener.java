/*
 * Click handler that asks its chat view to toggle its status, then hides that view's send button.
 */
package com.norterex.date.widget;

import android.view.View;

class ChatBottomClickListener implements View.OnClickListener {

	final ChatBottomView chatView;
	
	ChatBottomClickListener(ChatBottomView view) {
		this.chatView = view;
	}
	
	@Override
	public void onClick(View v) {
		chatView.toggleStatus();
		chatView.sendButton.setVisibility(View.GONE);
	}

}
