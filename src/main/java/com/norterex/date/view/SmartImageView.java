/*
 * ImageView that loads a URL through the Universal Image Loader singleton with memory and disk
 * caching. The shorter setImageUrl overloads pass no placeholder and no listener down to the full
 * one. Subclasses can override getDisplayer to change how the loaded bitmap is drawn, and the
 * default null leaves the builder's default displayer in place.
 */
package com.norterex.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }
    
    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setImageUrl(String imageUrl) {
        setImageUrl(imageUrl, 0);
    }
    
    public void setImageUrl(String imageUrl, int defaultAvatar) {
        setImageUrl(imageUrl, defaultAvatar, null);
    }
    
    public void setImageUrl(String imageUrl, int defaultAvatar,
            com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Unlike CircularImageView, the placeholder is shown only while loading, not for an empty
        // URL; 0 means none.
        if (defaultAvatar != 0) {
            builder.showImageOnLoading(defaultAvatar);
        }
        BitmapDisplayer displayer = getDisplayer();
        if (displayer != null)
            builder.displayer(displayer);
        DisplayImageOptions options = builder.build();
        // The listener may be null, as the shorter overloads pass.
        ImageLoader.getInstance().displayImage(imageUrl, this, options, listener);
    }
    
    protected BitmapDisplayer getDisplayer() {
        return null;
    }
    
}
