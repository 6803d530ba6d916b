/*
 * Shows the two dialog fragments, each under a fixed tag, so that calling again replaces a dialog
 * already showing instead of stacking another one on top.
 */
package com.norterex.date.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class DialogUtil {

    public static void showEventCreateAlert(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        // Any fragment already under this tag is removed in the same transaction that adds the new
        // one, so repeated calls leave only the newest dialog.
        Fragment prev = fm.findFragmentByTag("dialog_event_create_alert");
        if (prev != null) {
            ft.remove(prev);
        }

        // create and show the dialog.
        DialogFragment newFragment = new DialogUtil$EventCreateAlertDialog();
        // show adds the fragment and commits the transaction, including the pending removal.
        newFragment.show(ft, "dialog_event_create_alert");
    }

    public static void showUserAvatar(FragmentManager fm, String avatarUrl) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog_user_avatar");
        if (prev != null) {
            ft.remove(prev);
        }

        // create and show the dialog.
        DialogFragment newFragment = DialogUtil$UserAvatarDialog.newInstance(avatarUrl);
        // Same replace-then-show sequence under its own tag; the URL goes through newInstance so
        // it survives recreation.
        newFragment.show(ft, "dialog_user_avatar");
    }

}
