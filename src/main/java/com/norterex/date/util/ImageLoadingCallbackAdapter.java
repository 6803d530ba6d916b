/*
 * Adapts Universal Image Loader's listener to ImageLoadCallback, collapsing success and failure
 * into a single onFinished call.
 */
package com.norterex.date.util;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

final class ImageLoadingCallbackAdapter implements ImageLoadingListener {

	final ImageLoadCallback callback;
	
	ImageLoadingCallbackAdapter(ImageLoadCallback loadCallback){
		
		this.callback = loadCallback;
		
	}
	
	/**
	 * Start and cancellation are ignored, so a cancelled load never reaches onFinished.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		callback.onFinished();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		callback.onFinished();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
