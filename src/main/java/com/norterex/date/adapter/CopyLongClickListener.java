/*
 * On a long press, gives a new v, built on the adapter's activity, a one-entry item array and a
 * CopyDialogClickListener that owns this listener, then calls its c method.
 */
package com.norterex.date.adapter;

import android.view.View;

import android.support.v7.app.v;

//复制监听器
class CopyLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	final CardViewHolder holder;

	CopyLongClickListener(ChatAdapter adapter, CardViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		CharSequence[] items = { "复制" };
		v builder = new v(adapter.activity);
		builder.a(items, new CopyDialogClickListener(this));
		builder.c();
		// Returning true consumes the long press, so no normal click is delivered after it.
		return true;
	} // end onLongClick()
}
