/*
 * Callback invoked once an image load ends, whether it succeeded or failed.
 */
package com.norterex.date.util;

public interface ImageLoadCallback {
	
	public void onFinished();
	
}
