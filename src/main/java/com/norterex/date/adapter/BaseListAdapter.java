/*
 * Keeps list rows in an object array and turns them into views: getView inflates a row only when
 * none is recycled and registers its children by the ids from getViewIds. bindItem then points the
 * shared view helper at the row before the subclass fills it through bindView.
 */
package com.norterex.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<V> extends ViewHelperBaseAdapter {

    /**
     * Shared empty array, so items is never null and getCount returns 0 without a null check.
     */
    private static final Object[] EMPTY_ITEMS = new Object[0];

    private final int layoutId;
    private final int[] viewIds;
    private final LayoutInflater inflater;

    private Object[] items;

    public BaseListAdapter(Activity activity, int layoutId) {
        this(activity.getLayoutInflater(), layoutId);
    }

    public BaseListAdapter(Context context, int layoutId) {
        this(LayoutInflater.from(context), layoutId);
    }

    public BaseListAdapter(LayoutInflater inflater, int layoutId) {
        this.inflater = inflater;
        this.layoutId = layoutId;
        this.items = EMPTY_ITEMS;
        // Called from the super constructor, so subclass overrides run before their own fields are
        // set and must not rely on them; a null result becomes an empty array.
        int[] viewIds = getViewIds();
        this.viewIds = viewIds != null ? viewIds : new int[0];
    }

    public List<V> getItems() {
        // Returns a fixed-size view backed by the stored array: set writes through to it, while
        // add or remove throws.
        return Arrays.asList((V[]) items);
    }

    public void setItems(Collection<?> items) {
        if (items == null || items.isEmpty()) {
            setItems(EMPTY_ITEMS);
        } else {
            setItems(items.toArray());
        }
    }

    public void setItems(Object[] items) {
        this.items = items != null ? items : EMPTY_ITEMS;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getItem(int position) {
        return (V) items[position];
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's hash code, so every item must be non-null, and items with equal
        // hashes get equal ids.
        return items[position].hashCode();
    }

    protected View initViews(View rawView) {
        return super.findViews(rawView, viewIds);
    }

    protected void bindItem(int position, View view, V item) {
        recycle(view);
        bindView(position, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            convertView = initViews(convertView);
        }
        bindItem(position, convertView, getItem(position));
        return convertView;
    }

    protected abstract void bindView(int position, V item);

    protected abstract int[] getViewIds();

}
