/*
 * Touch listener that dismisses the popup on any touch and returns true, which consumes the event
 * so that no other handler receives it.
 */
package com.norterex.date.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchDismissListener implements View.OnTouchListener {
    final ScheduleListActivity activity;
    final PopupWindow popup;

    PopupTouchDismissListener(ScheduleListActivity scheduleListActivity, PopupWindow popupWindow) {
        this.activity = scheduleListActivity;
        this.popup = popupWindow;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.popup.dismiss();
        return true;
    }
}
