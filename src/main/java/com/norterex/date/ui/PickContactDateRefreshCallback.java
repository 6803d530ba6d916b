/*
 * Click action that submits the date picker activity's current contact selection.
 */
package com.norterex.date.ui;

class PickContactDateRefreshCallback implements ClickCallback {
    final PickContactDateActivity activity;

    PickContactDateRefreshCallback(PickContactDateActivity a) {
        activity = a;
    }

    @Override
    public void onAction() {
        activity.submitSelection();
    }
}
