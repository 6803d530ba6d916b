/*
 * EditText with a tap-to-clear icon as its right compound drawable, shown only while the field has
 * focus and holds text. setCompoundDrawables remembers the last non-null right drawable so the
 * icon can be hidden and restored. Focus and text changes toggle it, and a release inside the
 * icon's area empties the text. Any left, top or bottom drawables are dropped whenever the icon is
 * toggled.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ClearEditText extends EditText {
    
    private Drawable clearDrawable;
    
    public ClearEditText(Context context) {
        super(context);
    }
    
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable, as passed when hiding, keeps the stored icon so it can be shown
        // again.
        if (right != null)
            clearDrawable = right;
        super.setCompoundDrawables(left, top, right, bottom);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable != null && getCompoundDrawables()[2] != null
                && event.getAction() == MotionEvent.ACTION_UP) {
            Rect bounds = clearDrawable.getBounds();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Hit area is the icon's width just inside the right padding, across the padded
            // height; for example width 300, right padding 10 and icon 40 accept x from 250 to
            // 290.
            if (x >= (getWidth() - getPaddingRight() - bounds.width())
                    && x <= (getWidth() - getPaddingRight())
                    && y >= getPaddingTop() && y <= (getHeight() - getPaddingBottom())) {
                setText("");
                // Turning the release into a cancel makes the base class treat the gesture as
                // cancelled rather than a completed tap.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
    
    private void updateClearDrawable(String content, boolean hasFocus) {
        if (clearDrawable != null) {
            if (content.length() > 0 && hasFocus)
                setCompoundDrawables(null, null, clearDrawable, null);
            else
                setCompoundDrawables(null, null, null, null);
        }
    }
    
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Passes the incoming focus state directly rather than reading it from the view.
        updateClearDrawable(getText().toString(), focused);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
    
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateClearDrawable(text.toString(), isFocused());
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
    
}
