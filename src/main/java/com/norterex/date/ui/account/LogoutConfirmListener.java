/*
 * Dialog confirm handler that logs the user out through CommonUtils, opens LoginActivity, and
 * finishes the hosting activity so back navigation does not return to it.
 */
package com.norterex.date.ui.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.norterex.date.util.CommonUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final AccountFragment fragment;

    LogoutConfirmListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonUtils.logout(fragment.getActivity());
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
