/*
 * EditText that reports both focus changes and text changes to a single FocusChangeListener. It
 * passes the current text and whether the field has focus.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class FocusEditText extends EditText {

    /**
     * Null until setOnFocusOrTextChangedListener runs, and both callbacks skip reporting while it
     * is null.
     */
    private FocusChangeListener listener;

    public FocusEditText(final Context context) {
        super(context);
    }

    public FocusEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Passes the new focused flag rather than isFocused(), and notifies before super handles
        // the change.
        if (listener != null) {
            listener.onFocusChanged(getText().toString(), focused);
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        if (listener != null) {
            // Text changes report through the same focus callback, with the live focus state.
            listener.onFocusChanged(text.toString(), isFocused());
        }

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setOnFocusOrTextChangedListener(FocusChangeListener listener) {
        this.listener = listener;
    }
}
