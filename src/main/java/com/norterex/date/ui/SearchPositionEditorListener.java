/*
 * Starts a fresh place search when the keyboard's search action fires. It clears the old results,
 * runs the search, scrolls to the top and hides the keyboard.
 */
package com.norterex.date.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norterex.date.util.CommonUtils;

class SearchPositionEditorListener implements TextView.OnEditorActionListener {
    final SearchPositionActivity activity;

    SearchPositionEditorListener(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Other actions return false, so the default editor handling still runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        this.activity.poiItems.clear();
        this.activity.searchPoi();
        this.activity.resultList.setSelection(0);
        CommonUtils.hideSoftInput(this.activity);
        return true;
    }
}
