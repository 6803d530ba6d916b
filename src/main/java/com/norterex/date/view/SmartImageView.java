package com.norterex.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.b.a_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;

/**
 * ImageView that loads a URL, with an optional fallback resource and a displayer that subclasses
 * can provide.
 */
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
            com.nostra13.universalimageloader.core.d.a_2 listener) {
        f builder = new f()
                .a(true)
                .b(true);
        // 0 means no fallback; unlike CircularImageView, only one fallback slot is filled here.
        if (defaultAvatar != 0) {
            builder.a(defaultAvatar);
        }
        a_2 displayer = getDisplayer();
        if (displayer != null)
            builder.a(displayer);
        d_2 options = builder.a();
        g.a().a(imageUrl, this, options, listener);
    }
    
    /**
     * Subclasses override this to supply a displayer; null keeps the loader's default.
     */
    protected a_2 getDisplayer() {
        return null;
    }
    
}
