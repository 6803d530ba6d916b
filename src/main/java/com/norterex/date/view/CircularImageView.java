package com.norterex.date.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.b.a_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;
import com.norterex.date.util.CircleBitmapUtil;

/**
 * ImageView that loads URLs with a fallback image, or decodes local files and crops them into
 * circles.
 */
public class CircularImageView extends ImageView {
    
    public CircularImageView(Context context) {
        super(context);
    }
    
    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setImageURI(Uri uriFile) {
        // Decodes straight from the file path, so only file-scheme URIs give a bitmap here.
        Bitmap bitmap = BitmapFactory.decodeFile(uriFile.getPath());
        bitmap = CircleBitmapUtil.toCircleBitmap(bitmap);
        setImageBitmap(bitmap);
    }
    
    public void setImageUrl(String imageUrl, Drawable defaultAvatar, a_2 displayer) {
        f builder = new f()
                .a(true)
                .b(true);
        if (defaultAvatar != null) {
            // The same drawable is used for both fallback slots, so the view never stays blank.
            builder.a(defaultAvatar);
            builder.b(defaultAvatar);
        }
        if (displayer != null)
            builder.a(displayer);
        d_2 options = builder.a();
        // Calls through the shared loader instance with no progress listener.
        g.a().a(imageUrl, this, options, null);
    }
    
    public void setImageUrl(String imageUrl, int defaultAvatar, a_2 displayer) {
        f builder = new f()
                .a(true)
                .b(true);
        // 0 means no resource was given, so no fallback is set and the loader's default applies.
        if (defaultAvatar != 0) {
            builder.a(defaultAvatar);
            builder.b(defaultAvatar);
        }
        if (displayer != null)
            builder.a(displayer);
        d_2 options = builder.a();
        g.a().a(imageUrl, this, options, null);
    }
    
    
}
