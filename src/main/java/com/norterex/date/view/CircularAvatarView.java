/*
 * Avatar view that loads an image URL as a rounded bitmap. When only text is known, the
 * placeholder is a coloured oval showing the text's last character, used while loading and for an
 * empty URL. The rounding radius is half the layout_width read once in the constructor. The oval's
 * colour comes from a fixed palette indexed by the character's hash, so the same character always
 * gets the same colour.
 */
package com.norterex.date.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.norterex.date.util.CircleBitmapUtil;

public class CircularAvatarView extends CircularImageView {
    
    private static final int[] palette = new int[]{
            0xfff65e8d,
            0xff5e97f6,
            0xffbd84cd,
            0xff3bc2b5,
            0xff6bc773,
            0xffef4542,
            0xffa1887f,
            0xff4dd0e2,
            0xfff6bf26,
            0xffff8e6b,
            0xffff943d,
            0xff9a89b9};
    
    private final com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer displayOptions;
    private String avatarText;
    
    public CircularAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width});
        // A missing width gives the default -1, and wrap_content (-2) is raised to -1, so any
        // width that is not a fixed size gives a radius of -1 / 2 = 0; a fixed 80px width gives
        // 40.
        int size = Math.max(ta.getLayoutDimension(0, -1), -1);
        ta.recycle();
        displayOptions = new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(size / 2);
    }
    
    public void setAvatar(String imageUrl, String avatarText) {
        this.avatarText = avatarText;
        // Null or empty text becomes "#" so getDefault always has a last character to take.
        if (this.avatarText == null || this.avatarText.length() == 0)
            this.avatarText = "#";
        setImageUrl(imageUrl, getDefault(), displayOptions);
    }
    
    public void setAvatar(String imageUrl, int defaultAvatar) {
        setImageUrl(imageUrl, defaultAvatar, displayOptions);
    }
    
    public void setAvatar(Bitmap bitmap) {
        // This overload crops the bitmap itself instead of going through the rounded displayer.
        setImageBitmap(CircleBitmapUtil.toCircleBitmap(bitmap));
    }
    
    public void setAvatar(int defaultAvatar) {
        setImageResource(defaultAvatar);
    }
    
    private int pickColor(Object obj) {
        int hashCode = obj.hashCode();
        // For a one-character string the hash is the character code; for example "A" is 65, and 65
        // % 12 = 5 picks the sixth colour.
        hashCode = hashCode < 0 ? -hashCode : hashCode;
        return palette[hashCode % palette.length];
    }
    
    // Oval drawable showing the last character of the avatar text.
    private Drawable getDefault() {
        // The character is upper-cased here; for example "alice" yields "E".
        String str = String.valueOf(avatarText.charAt(avatarText.length() - 1)).toUpperCase();
        return TextDrawable.builder().chooseShape().buildDrawable(str, pickColor(str));
    }
    
}
