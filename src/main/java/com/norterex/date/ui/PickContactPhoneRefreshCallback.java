/*
 * Click action that submits the pick-phone activity's current contact selection.
 */
package com.norterex.date.ui;

class PickContactPhoneRefreshCallback implements ClickCallback {
    final PickContactPhoneActivity activity;

    PickContactPhoneRefreshCallback(PickContactPhoneActivity a) {
        activity = a;
    }

    @Override
    public void onAction() {
        activity.submitSelection();
    }
}
