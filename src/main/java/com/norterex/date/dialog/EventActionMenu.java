/*
 * Shows list menus for one event record. Each menu is built from a string-array resource and
 * passes the chosen item back to the three action methods through its own click listener.
 */
package com.norterex.date.dialog;

import android.support.v7.app.AlertDialog;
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

    public void showMainMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The array order must match the listener's switch, since position 0 calls the first
        // action, 1 the second and 2 the third.
        builder.setItems(R.array.event_list_1, new EventActionClickListener(this));
        builder.show();
    }

    public void showSecondMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(R.array.event_list_2, new EventActionAltClickListener(this));
        builder.show();
    }

    public void showThirdMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // This menu uses EventRepeatClickListener, which maps items 0 and 1 to the second and
        // third action, so the first action cannot be reached from here.
        builder.setItems(R.array.event_remind_repeat3, new EventRepeatClickListener(this));
        builder.show();
    }

    public void onFirstAction() {
    }

    public void onSecondAction() {
    }

    public void onThirdAction() {
    }
}
