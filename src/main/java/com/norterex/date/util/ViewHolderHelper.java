/*
 * View-holder helper with no holder class. bindViews looks up the child views once and stores the
 * array as the root view's tag; attachView restores that array on a recycled row, so later
 * accessors can index into it. Indices follow the order of the id array given to bindViews.
 */
package com.norterex.date.util;

import android.view.View;
import android.widget.TextView;

public class ViewHolderHelper {

    public View rootView;
    public View[] views;

    public View bindViews(View rootView, int[] viewIds) {
        View[] views = new View[viewIds.length];
        for (int i = 0; i < viewIds.length; i++) {
            views[i] = rootView.findViewById(viewIds[i]);
        }
        // The root's tag is overwritten, so that view must not rely on any other tag.
        rootView.setTag(views);
        this.rootView = rootView;
        this.views = views;
        return rootView;
    }

    public void attachView(View rootView) {
        this.rootView = rootView;
        // Assumes bindViews already ran on this root; otherwise the tag is not a View array and
        // the cast fails.
        this.views = getViewsFromTag(rootView);
    }

    public View[] getViewsFromTag(View rootView) {
        return (View[]) rootView.getTag();
    }

    public TextView getTextView(int i) {
        return (TextView) views[i];
    }

    public TextView setTextAt(int i, CharSequence text) {
        TextView textView = getTextView(i);
        textView.setText(text);
        return textView;
    }

    /**
     * cls only drives type inference; the cast is unchecked, so a wrong class fails at the caller.
     */
    public <T> T getView(int i, Class<T> cls) {
        return (T) views[i];
    }
}
