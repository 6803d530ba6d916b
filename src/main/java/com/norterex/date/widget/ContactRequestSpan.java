/*
 * Clickable text span drawn in the link color; a tap opens a friend-add dialog for the name held
 * in the span and starts adding that friend.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norterex.date.R;
import com.norterex.date.dialog.FriendAddDialog;

public class ContactRequestSpan extends ClickableSpan {

	private Activity activity;
	// 添加好友时使用的名称
	private String linkUrl;

	/**
	 * 构造方法，指定link URL
	 */
	public ContactRequestSpan(Activity activity, String url) {
		this.activity = activity;
		linkUrl = url;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Because the superclass method is not called, the text only gets this color and no
		// underline.
		ds.setColor(activity.getResources().getColor(
				R.color.text_link));
	}

	@Override
	public void onClick(View widget) {
		openLink();
	}

	/**
	 * 点击后通过对话框添加好友
	 */
	private void openLink() {
		new FriendAddDialog(activity).setEmName(linkUrl).addFriend();
	}

}
