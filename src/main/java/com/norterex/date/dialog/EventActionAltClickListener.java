/*
 * Routes a tap on the secondary event menu to EventActionMenu. Items 0, 1 and 2 call the first,
 * second and third action, and any other position does nothing.
 */
package com.norterex.date.dialog;

import android.content.DialogInterface;

class EventActionAltClickListener implements DialogInterface.OnClickListener {
    final EventActionMenu owner;

    EventActionAltClickListener(EventActionMenu owner) {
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
