package com.norterex.date.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the typed keyword on the activity; clearing the field drops the person filter, the paging
 * and the results and shows the search history again.
 */
class SearchTextWatcher implements TextWatcher {

    final SearchScheduleActivity activity;

    SearchTextWatcher(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text before the change, kept while the new text is being typed.
        this.activity.pendingKeyword = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.keyword = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            this.activity.selectedUid = "";
            this.activity.page = null;
            this.activity.clearResults();
            this.activity.showHistory();
        }
    }
}
