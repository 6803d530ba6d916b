/*
 * Dialog click handler that clears the fragment's sharing flag first, then starts a ShareEventTask
 * with the shareEvent id, its start date, "1", the fragment's contactName and an empty string.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

class RepeatDeleteListener implements DialogInterface.OnClickListener {
    final CalendarFragment fragment;

    RepeatDeleteListener(CalendarFragment layoutEventActivity) {
        fragment = layoutEventActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sharing = false;
        new ShareEventTask(fragment).executeParallel(fragment.shareEvent.eid,
                fragment.shareEvent.start_date,
                "1",
                fragment.contactName,
                "");
    }
}
