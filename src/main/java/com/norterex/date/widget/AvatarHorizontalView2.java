/*
 * Same avatar row as its parent, inflated from a second layout that must provide the same view
 * ids.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norterex.date.R;

public class AvatarHorizontalView2 extends AvatarHorizontalView {
    
    public AvatarHorizontalView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public int getLayoutRes() {
        return R.layout.include_avatar_horizontal_2;
    }
    
}
