/*
 * Routes a tap on the repeat menu to EventActionMenu. Item 0 calls the second action and item 1
 * the third; other positions are ignored.
 */
package com.norterex.date.dialog;

import android.content.DialogInterface;

class EventRepeatClickListener implements DialogInterface.OnClickListener {
    final EventActionMenu owner;

    EventRepeatClickListener(EventActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.onSecondAction();
                break;
            case 1:
                owner.onThirdAction();
                break;
        }

    }
}
