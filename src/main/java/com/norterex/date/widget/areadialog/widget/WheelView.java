package com.norterex.date.widget.areadialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.norterex.date.widget.areadialog.widget.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items built on NumberPicker; the current item is the picker's value.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int visibleItems = 3;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(this);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /**
     * Shows the adapter's items; the current item is kept when it is still in range, otherwise
     * the first item is selected.
     */
    public void setViewAdapter(WheelAdapter<?> adapter) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] values = new String[Math.max(count, 1)];
        for (int i = 0; i < values.length; i++) {
            CharSequence text = i < count ? adapter.getItemText(i) : "";
            values[i] = text == null ? "" : text.toString();
        }
        int current = getValue();
        // The displayed values must be cleared before the range shrinks below their length.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(current < values.length ? current : 0);
        setWrapSelectorWheel(false);
    }

    /**
     * NumberPicker always shows three rows; the number is kept for callers that read it back.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * Selects the item without telling the listeners, like a programmatic NumberPicker change.
     */
    public void setCurrentItem(int index) {
        if (index >= getMinValue() && index <= getMaxValue()) {
            setValue(index);
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onValueChanged(this, oldVal, newVal);
        }
    }
}
