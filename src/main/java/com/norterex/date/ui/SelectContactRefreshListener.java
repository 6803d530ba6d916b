/*
 * Callback that confirms the current contact selection whenever its action fires.
 */
package com.norterex.date.ui;

class SelectContactRefreshListener implements ClickCallback {
    final SelectContactActivity activity;

    SelectContactRefreshListener(SelectContactActivity selectContactActivity) {
        this.activity = selectContactActivity;
    }

    @Override
    public void onAction() {
        this.activity.confirmSelection();
    }
}
