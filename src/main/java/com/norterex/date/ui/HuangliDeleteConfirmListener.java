/*
 * On confirmation, removes the huangli view from the calendar list's footers and stores false
 * under "share_key_huangli". That is the key SettingsHuangliListener writes, so the settings
 * screen sees the removal.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;

import com.norterex.date.util.PreferenceUtil;

/**
 * @Display com.norterex.date.ui
 * @ClassName HuangliDeleteConfirmListener
 */
class HuangliDeleteConfirmListener implements DialogInterface.OnClickListener {
    final HuangliDeleteLongClickListener ownerListener;

    HuangliDeleteConfirmListener(HuangliDeleteLongClickListener ownerListener) {
        this.ownerListener = ownerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ownerListener.fragment.listView.removeFooterView(ownerListener.fragment.huangliView);
        PreferenceUtil.putBoolean("share_key_huangli", false);
    }
}
