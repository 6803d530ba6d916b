/*
 * Callback invoked once a group join request succeeds, with no arguments.
 */
package com.norterex.date.widget;

public interface JoinSuccessListener {
	public void onDone();
}
