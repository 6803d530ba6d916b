package com.norterex.date.dialog;

import android.content.Context;

import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;

/**
 * Callback menu for event record.
 */
public class EventActionMenu {
    private Context context;
    private EventRecord event;

    public EventActionMenu(Context context, EventRecord event) {
        this.context = context;
        this.event = event;
    }

    /**
     * Each menu shows a string array and routes taps by position to the action hooks, which are
     * empty here.
     */
    public void showMainMenu() {
        android.support.v7.app.v builder = new android.support.v7.app.v(context);
        builder.c(R.array.event_list_1, new EventActionClickListener(this));
        builder.c();
    }

    public void showSecondMenu() {
        android.support.v7.app.v builder = new android.support.v7.app.v(context);
        builder.c(R.array.event_list_2, new EventActionAltClickListener(this));
        builder.c();
    }

    public void showThirdMenu() {
        android.support.v7.app.v builder = new android.support.v7.app.v(context);
        // This menu has two items: position 0 maps to the second action and position 1 to the
        // third.
        builder.c(R.array.event_remind_repeat3, new EventRepeatClickListener(this));
        builder.c();
    }

    /**
     * The action hooks do nothing here and are meant to be overridden.
     */
    public void onFirstAction() {
    }

    public void onSecondAction() {
    }

    public void onThirdAction() {
    }
}
