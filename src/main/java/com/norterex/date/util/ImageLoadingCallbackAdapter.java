package com.norterex.date.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Reports both the success and failure outcomes as one onFinished call.
 */
final class ImageLoadingCallbackAdapter implements com.nostra13.universalimageloader.core.d.a_2 {

	final ImageLoadCallback callback;
	
	ImageLoadingCallbackAdapter(ImageLoadCallback loadCallback){
		
		this.callback = loadCallback;
		
	}
	
	@Override
	public void a(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		// Failure is not distinguished from success.
		callback.onFinished();
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		callback.onFinished();
	}

	@Override
	public void b(String imageUri, View view) {
		
	}

}
