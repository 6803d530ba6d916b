/*
 * Touch handler for the chat bottom view: on a press it moves from the emoji panel back to text
 * input and tells the edit listener to scroll to the bottom.
 */
package com.norterex.date.widget;

import android.view.MotionEvent;
import android.view.View;

class ChatBottomTouchListener implements View.OnTouchListener {

	final ChatBottomView chatView;
	
	ChatBottomTouchListener(ChatBottomView view) {
		this.chatView = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (chatView.emojiLayout.getVisibility() == View.VISIBLE && 
					chatView.status == Status.EMOJI) {
				chatView.switchStatus(Status.TEXT);
			}
			if (chatView.editTouchListener != null) {
				chatView.editTouchListener.onScrollToBottom();
			}
		}
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}

}
