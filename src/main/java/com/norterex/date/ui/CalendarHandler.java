/*
 * Main-thread handler that redraws the calendar fragment's markers on message code 1, holding the
 * fragment weakly so queued messages neither keep it alive nor reach it once collected.
 */
package com.norterex.date.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class CalendarHandler extends Handler {

    private final WeakReference<CalendarFragment> fragmentRef;

    public CalendarHandler(CalendarFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CalendarFragment fragment = fragmentRef.get();
        if (fragment != null && msg.what == 1) {
            fragment.refreshMarkers();
        }
    }
}
