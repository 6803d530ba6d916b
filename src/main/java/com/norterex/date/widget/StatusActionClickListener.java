/*
 * Click handler that runs its StatusActionText's action on every click.
 */
package com.norterex.date.widget;

import android.view.View;

/**
 * 状态显示时附加操作的监听器
 *
 */
public class StatusActionClickListener implements View.OnClickListener {

	final StatusActionText text;
	
	public StatusActionClickListener(StatusActionText text) {
		this.text = text;
	}
	
	@Override
	public void onClick(View v) {
		text.performAction();
	}

}
