/*
 * Resets the main activity's title arrow image to the GPS title icon whenever the popup window it
 * is attached to closes.
 */
package com.norterex.date.ui;

import android.widget.PopupWindow;

import com.norterex.date.R;

class RestoreIconOnDismissListener implements PopupWindow.OnDismissListener {

    final MainActivity activity;

    RestoreIconOnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.arrowView.setImageResource(R.drawable.ic_gps_title);
    }
}
