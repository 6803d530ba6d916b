/*
 * Runnable that sets the chat view's emoji panel visible when it runs.
 */
package com.norterex.date.widget;

class ShowEmojiRunnable implements Runnable {

	final ChatBottomView chatView;
	
	ShowEmojiRunnable(ChatBottomView view) {
		this.chatView = view;
	}
	
	@Override
	public void run() {
		chatView.setEmojiVisible(true);
	}

}
