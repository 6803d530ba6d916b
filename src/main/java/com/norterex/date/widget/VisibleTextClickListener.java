package com.norterex.date.widget;

public interface VisibleTextClickListener {

	/**
	 * Called on a tap in the clear area while the drawable is marked visible; the implementer
	 * removes the text.
	 */
	void onClear(VisibleTextView v);
}
