/*
 * Passes each option chosen in a selection sheet, as its resource id, on to AccountFragment
 * through the static access$2700 method.
 */
package com.norterex.date.ui.account;

import com.norterex.date.dialog.SelectionCallback;

class AccountTabListener implements SelectionCallback {

    final AccountFragment fragment;

    AccountTabListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSheetOption(int resId) {
        AccountFragment.access$2700(fragment, resId);
    }
}
