/*
 * Long-press handler that opens the activity's about dialog and returns true, so the press counts
 * as handled.
 */
package com.norterex.date.ui;

import android.view.View;

class AboutLongClickListener implements View.OnLongClickListener {
    final AboutActivity activity;

    AboutLongClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showAboutDialog();
        return true;
    }
}
