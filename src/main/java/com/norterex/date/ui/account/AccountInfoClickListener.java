/*
 * Forwards every click on the view it is attached to into AccountInfoActivity.onViewClicked,
 * without checking which view was clicked.
 */
package com.norterex.date.ui.account;

import android.view.View;

class AccountInfoClickListener implements View.OnClickListener {

    final AccountInfoActivity activity;

    AccountInfoClickListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onViewClicked();
    }
}
