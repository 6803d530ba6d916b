package com.norterex.date.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norterex.date.util.ViewHolderHelper;

/**
 * Delegates child lookup by index to one shared ViewHolderHelper for all rows.
 */
public abstract class ViewHelperBaseAdapter extends BaseAdapter {

    /**
     * A single helper serves every row, so lookups are valid only after recycle has been called
     * with that row.
     */
    protected final ViewHolderHelper viewHelper = new ViewHolderHelper();

    protected View findViews(View rawView, int[] viewIds) {
        return viewHelper.bindViews(rawView, viewIds);
    }

    /**
     * Hands the given root view to the helper before its item is bound.
     *
     * @param root the root view.
     */
    protected void recycle(View root) {
        viewHelper.attachView(root);
    }

    /**
     * A helper method to set text of the TextView at the given index.
     *
     * @param textViewId the index of the TextView among the view ids.
     * @param text the text to be set.
     * @return the TextView.
     */
    protected TextView findTextView(int textViewId, CharSequence text) {
        return viewHelper.setTextAt(textViewId, text);
    }

    /**
     * This convenience method helps you to get the child view at the given index.
     *
     * @param viewId the index of the child view among the view ids
     * @param type the class type of the child view to retrieve
     * @param <T> type of the view to retrieve
     * @return the child view.
     */
    protected<T> T findView(int viewId, Class<T> type) {
        return viewHelper.getView(viewId, type);
    }

}
