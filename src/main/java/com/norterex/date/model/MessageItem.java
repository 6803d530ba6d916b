/*
 * List row that wraps either a chat conversation or a MessagePublic entry and classifies it as a
 * new-friend, group-notify or event-notify row. Each kind has two checks: one passes the
 * conversation's user name to the matching ChatManager special-account test, and the other passes
 * the public entry's message id to the same test. The combined check for a kind is true when
 * either of its two checks matches.
 */
package com.norterex.date.model;

import com.easemob.chat.EMConversation;
import com.norterex.date.huanxin.ChatManager;

public class MessageItem {

	private EMConversation mConversation;
	private MessagePublic mPublic;
	
	public EMConversation getConversation() {
		return mConversation;
	}
	
	public void setConversation(EMConversation mConversation) {
		this.mConversation = mConversation;
	}
	
	public MessagePublic getPublic() {
		return mPublic;
	}
	
	public void setPublic(MessagePublic mPublic) {
		this.mPublic = mPublic;
	}
	
	/**
	 * The null check makes each conversation-based test return false when no conversation is set,
	 * so a row may hold only a public entry.
	 */
	public boolean isNewFriendMsgItem() {
		return mConversation != null && ChatManager.isSpecialAccountThree(mConversation.getUserName());
	}

	/**
	 * Returns false when mPublic is null, so a row holding only a conversation can be tested
	 * without a separate null check.
	 */
	public boolean isNewFriendEmptyItem() {
		return mPublic != null && ChatManager.isSpecialAccountThree(mPublic.getMsgId());
	}
	
	public boolean isNewFriendItem () {
		return isNewFriendMsgItem() || isNewFriendEmptyItem();
	}
	
	public boolean isGroupNotifyMsgItem() {
		return mConversation != null && ChatManager.isSpecialAccountTwo(mConversation.getUserName());
	}

	public boolean isGroupNotifyEmptyItem() {
		return mPublic != null && ChatManager.isSpecialAccountTwo(mPublic.getMsgId());
	}
	
	public boolean isGroupNotifyItem () {
		return isGroupNotifyMsgItem() || isGroupNotifyEmptyItem();
	}
	
	public boolean isEventNotifyEmptyItem() {
		return mPublic != null && ChatManager.isSpecialAccountFour(mPublic.getMsgId());
	}
	
	public boolean isEventNotifyMsgItem() {
		return mConversation != null && ChatManager.isSpecialAccountFour(mConversation.getUserName());
	}
	
	public boolean isEventNotifyItem() {
		return isEventNotifyMsgItem() || isEventNotifyEmptyItem();
	}
}
