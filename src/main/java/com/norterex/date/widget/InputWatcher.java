/*
 * Text watcher for the chat input that swaps the voice button for the hint view once the field
 * holds text, and swaps them back when it is empty.
 */
package com.norterex.date.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputWatcher implements TextWatcher {

	final ChatBottomView chatView;
	
	InputWatcher(ChatBottomView view) {
		this.chatView = view;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every change, so deleting the last character brings the voice button back.
		if (!TextUtils.isEmpty(s)) { // 如果开始了输入，则隐藏voice图标
			chatView.voiceButton.setVisibility(View.GONE);
			chatView.hintView.setVisibility(View.VISIBLE);
		}
		else {
			chatView.voiceButton.setVisibility(View.VISIBLE);
			chatView.hintView.setVisibility(View.GONE);
		}
	}

}
