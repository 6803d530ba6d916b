/*
 * Builds the app's Universal Image Loader display options and starts loads that report back
 * through an ImageLoadCallback.
 */
package com.norterex.date.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.R;

public class ImageLoaderUtil {

	public static DisplayImageOptions defaultDisplayOptions(){
		
		// Each call builds a new options object. It shows a placeholder while loading and for an
		// empty Uri, and a failure image on error. Images are cached in memory and on disk and
		// decoded as RGB_565, at two bytes per pixel.
		return new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading)
			.showImageForEmptyUri(R.drawable.img_loading)
			.showImageOnFail(R.drawable.bg_image_load_fail)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.build();

	}
	
	public static void loadImage(String uri, ImageLoadCallback loadCallback){
		
		// The load runs asynchronously, and loadCallback is wrapped so that it fires after either
		// completion or failure.
		ImageLoader.getInstance().loadImage(uri, defaultDisplayOptions(), 
				new ImageLoadingCallbackAdapter(loadCallback));
		
	}
	
}
