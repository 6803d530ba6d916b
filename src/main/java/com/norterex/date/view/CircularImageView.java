/*
 * ImageView that shows local files cropped to a circle and loads remote images through the
 * Universal Image Loader singleton, with memory and disk caching. The two setImageUrl overloads
 * differ only in whether the placeholder is a drawable or a resource id. The placeholder is shown
 * while loading and for an empty URL, and a non-null displayer controls how the loaded bitmap is
 * drawn.
 */
package com.norterex.date.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.util.CircleBitmapUtil;

public class CircularImageView extends ImageView {
    
    public CircularImageView(Context context) {
        super(context);
    }
    
    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setImageURI(Uri uriFile) {
        // Decodes the URI's path straight from the file system at full size, so the URI has to
        // name a local file.
        Bitmap bitmap = BitmapFactory.decodeFile(uriFile.getPath());
        bitmap = CircleBitmapUtil.toCircleBitmap(bitmap);
        setImageBitmap(bitmap);
    }
    
    public void setImageUrl(String imageUrl, Drawable defaultAvatar, BitmapDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // With a null drawable no placeholder is set, and the view keeps whatever it showed during
        // loading.
        if (defaultAvatar != null) {
            builder.showImageOnLoading(defaultAvatar);
            builder.showImageForEmptyUri(defaultAvatar);
        }
        if (displayer != null)
            builder.displayer(displayer);
        DisplayImageOptions options = builder.build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options, null);
    }
    
    public void setImageUrl(String imageUrl, int defaultAvatar, BitmapDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // 0 means no placeholder, since 0 is never a valid resource id.
        if (defaultAvatar != 0) {
            builder.showImageOnLoading(defaultAvatar);
            builder.showImageForEmptyUri(defaultAvatar);
        }
        if (displayer != null)
            builder.displayer(displayer);
        DisplayImageOptions options = builder.build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options, null);
    }
    
    
}
