/*
 * Click action that submits the contact picker activity's current selection.
 */
package com.norterex.date.ui;

class PickContactRefreshCallback implements ClickCallback {
    final PickContactActivity activity;

    PickContactRefreshCallback(PickContactActivity a) {
        activity = a;
    }

    @Override
    public void onAction() {
        activity.submitSelection();
    }
}
