package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norterex.date.R;

/**
 * 显示一种状态的文字：可点击的操作按钮，或不可点击的标签
 *
 */
public class StatusActionText extends TextView {

	public StatusActionText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示为可点击的操作，点击后交给 performAction
	 */
	public void setActionView(String text) {
		setText(text);
		setTextColor(getResources().getColor(R.color.status_action_text));
		setBackgroundResource(R.drawable.status_action_background);
		setOnClickListener(new StatusActionClickListener(this));
		setClickable(true);
		setEnabled(true);
	}

	/**
	 * 显示为普通标签，不可点击
	 */
	public void setLabelView(String text) {
		setText(text);
		setTextColor(getResources().getColor(R.color.status_label_text));
		setBackgroundResource(0);
		setOnClickListener(null);
		setClickable(false);
	}

	/**
	 * Disabled first, so a second tap cannot start the action twice; the subclass tasks enable
	 * the view again when the action fails.
	 */
	void performAction() {
		setEnabled(false);
		refreshState();
	}

	/**
	 * 子类在这里执行当前状态对应的操作，先调用 super
	 */
	protected void refreshState() {
	}
}
