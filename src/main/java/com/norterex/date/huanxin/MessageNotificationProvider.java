/*
 * Lets the app supply a notification's title, text and tap intent for a message; HxNotifier
 * replaces an empty title or text with defaults.
 */
package com.norterex.date.huanxin;

import android.content.Intent;

import com.easemob.chat.EMMessage;

public interface MessageNotificationProvider {
	/**
	 * 标题
	 */
	public String getMessageTitle(EMMessage message);
	
	/**
	 * 消息预览
	 */
	public String getMessageContent(EMMessage message);

	/**
	 * 点击后跳转到intent
	 */
	public Intent getIntent(EMMessage message);
}
