package com.norterex.date.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.d_2;
import com.norterex.date.R;

public class ImageLoaderUtil {

	/**
	 * Builds display options with a loading placeholder, a failure image and the RGB_565 config,
	 * which uses 2 bytes per pixel.
	 */
	public static d_2 defaultDisplayOptions(){
		
		return new com.nostra13.universalimageloader.core.f()
			.a(R.drawable.img_loading)
			.b(R.drawable.img_loading)
			.c(R.drawable.bg_image_load_fail)
			.a(true)
			.b(true)
			.c(true)
			.a(ImageScaleType.EXACTLY)
			.a(Bitmap.Config.RGB_565)
			.c(true)
			.a();

	}
	
	/**
	 * The callback fires when loading succeeds or fails, but not when it is cancelled.
	 */
	public static void loadImage(String uri, ImageLoadCallback loadCallback){
		
		com.nostra13.universalimageloader.core.g.a().a(uri, defaultDisplayOptions(), 
				new ImageLoadingCallbackAdapter(loadCallback));
		
	}
	
}
