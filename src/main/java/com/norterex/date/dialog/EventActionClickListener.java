/*
 * Routes a tap on the main event menu to EventActionMenu. Positions 0 to 2 call the first, second
 * and third action in order, and other positions are ignored.
 */
package com.norterex.date.dialog;

import android.content.DialogInterface;

class EventActionClickListener implements DialogInterface.OnClickListener {
    final EventActionMenu owner;

    EventActionClickListener(EventActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                owner.onFirstAction();
                break;
            case 1:
                owner.onSecondAction();
                break;
            case 2:
                owner.onThirdAction();
                break;
        }

    }
}
