/*
 * Input filter that opens contact selection whenever a single "@" is typed, passing true as the
 * final flag, and otherwise lets every edit through unchanged.
 */
package com.norterex.date.ui;

import android.text.InputFilter;
import android.text.Spanned;

class AtMentionInputFilter implements InputFilter {

    final SearchScheduleActivity activity;

    AtMentionInputFilter(SearchScheduleActivity searchScheduleActivity) {
        this.activity = searchScheduleActivity;
    }


    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Only an insertion that is exactly "@" triggers this. Pasted text that merely contains
        // "@" does not. Returning source keeps the typed text as is.
        if (source.toString().length() < 2 && source.toString().equals("@")) {
            this.activity.startActivity(SelectContactActivity.createIntent(
                    this.activity.getApplicationContext()
                    , this.activity.selectedUid
                    , this.activity.groupId, true));
        }
        return source;
    }
}
