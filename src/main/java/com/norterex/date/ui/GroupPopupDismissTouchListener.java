/*
 * Closes the group popup on any touch on the view this listener is attached to.
 */
package com.norterex.date.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class GroupPopupDismissTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    final PopupWindow popup;

    GroupPopupDismissTouchListener(MainActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.popup.dismiss();
        // Returning true consumes the touch, so the event goes no further.
        return true;
    }
}
