/*
 * Dialog click handler that CopyLongClickListener passes to its v. Index 0, the only entry in that
 * item array, copies the owner row's time text to the clipboard, and any other index does nothing.
 */
package com.norterex.date.adapter;

import android.content.DialogInterface;

import com.norterex.date.util.CommonUtils;

class CopyDialogClickListener implements DialogInterface.OnClickListener {
	final CopyLongClickListener owner;

	CopyDialogClickListener(CopyLongClickListener owner) {
		this.owner = owner;
	}

	// 复制监听器回调函数
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			CommonUtils.copyToClipboard(owner.holder.timeText.getText().toString());
			break;
		}
	} // end onClick()
}
