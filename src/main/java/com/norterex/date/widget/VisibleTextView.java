/*
 * Text view with an optional clear icon as its right compound drawable. setCompoundDrawables
 * remembers the right and left drawables, and onTouchEvent checks whether a release lands on the
 * right icon's area. If it does and the icon flag is on, the clear listener is notified. The event
 * is then turned into a cancel, so no ordinary click fires.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 带有清空功能的编辑框文本View
 *
 */
public class VisibleTextView extends TextView {

	private Drawable clearDrawable;
	private Drawable leftDrawable;
	private Rect clearBounds;
	/**
	 * Defaults to true; when false, a tap on the icon is still swallowed but nothing is cleared.
	 */
	private boolean drawableVisible = true;
	private VisibleTextClickListener clearListener;
	
	public VisibleTextView(Context context) {
		super(context);
		init(context);
	}
	
	public VisibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		setClickable(true);
		setMinWidth(20);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	/**
	 * 设置右侧按钮是否可见，当为false时按钮不可见
	 */
	public void setDrawableVisible(boolean visible) {
		this.drawableVisible = visible;
	}
	
    private boolean getVisible() {
        return drawableVisible;
    }
	
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null right drawable keeps the previous clear icon instead of removing it.
        if (right != null) {
            this.clearDrawable = right;
        }
        // A null left drawable replaces the stored one only while the icon flag is true; when the
        // flag is false, the last non-null left drawable stays.
        if (left != null || getVisible()) {
        	this.leftDrawable = left;
        }
        super.setCompoundDrawables(this.leftDrawable, top, clearDrawable, bottom);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (clearDrawable != null) {
				clearBounds = clearDrawable.getBounds();
				final int x = (int)event.getX();
				final int y = (int)event.getY();
				// The hit area is the drawable's width measured from the right padding, inside the
				// vertical padding. Width 300, drawable 40 and right padding 10 give x from 250 to
				// 290.
				final int left = getWidth() - getPaddingRight() - clearBounds.width();
				final int right = getWidth() - getPaddingRight();
				final int top = getPaddingTop();
				final int bottom = getHeight() - getPaddingBottom();
				if (x >= left && x <= right && y >= top && y <= bottom) {
					if (getVisible()) {
						clearText();
					}
					// Turning the release into a cancel stops the base class from treating a tap
					// on the icon as a click.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			
		}
		return super.onTouchEvent(event);
	}
	
	private void clearText() {
		if (clearListener != null) {
			clearListener.onClear(this);
		}
		// Re-applies the stored left and right drawables and drops any top and bottom ones.
		super.setCompoundDrawables(leftDrawable, null, clearDrawable, null);
	}
	
	public void setOnTextClearListener(VisibleTextClickListener listener) {
		clearListener = listener;
	}
	
	@Override
	public void finalize() throws Throwable {
		clearDrawable = null;
		leftDrawable = null;
		clearBounds = null;
		super.finalize();
	}
}
