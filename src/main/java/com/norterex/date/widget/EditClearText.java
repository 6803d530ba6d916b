/*
 * Compound input that pairs a FocusEditText with a clear ImageView, both inflated from
 * view_input_clear. Once inflation finishes, each is wired to a listener that receives this
 * container.
 */
package com.norterex.date.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norterex.date.R;

public class EditClearText extends RelativeLayout {

    FocusEditText editText;
    ImageView clearButton;

    public EditClearText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's children directly, so the lookups in
        // onFinishInflate find them.
        LayoutInflater.from(context).inflate(R.layout.view_input_clear, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must exist in the layout, or the listener calls below throw
        // NullPointerException.
        editText = (FocusEditText)findViewById(R.id.input_edit);
        clearButton = (ImageView)findViewById(R.id.input_del);

        editText.setOnFocusOrTextChangedListener(new EditClearTextWatcher(this));
        clearButton.setOnClickListener(new EditClearTextClearListener(this));
    }
}
