package com.norterex.date.model;

/**
 * A placeholder row of the message list; its msgId is the notice account it stands for.
 */
public class MessagePublic {

	private String msgId;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
