/*
 * Array-backed item source for a wheel. It gives the item count and each item's text, and keeps a
 * Context for callers.
 */
package com.norterex.date.widget.areadialog.widget.adapter;

import android.content.Context;

/**
 * Holds the items a wheel shows; each item is shown through its toString.
 */
public class WheelAdapter<T> {

    private final Context context;
    private final T[] items;

    public WheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // An index out of range gives null. A null array counts as zero items, and a null item
        // within range gives "".
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
