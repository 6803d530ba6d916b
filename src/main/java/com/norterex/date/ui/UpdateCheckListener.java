/*
 * Reports the result of a manual update check on the about screen. A null response shows a
 * try-again toast, and a response without an update shows an up-to-date toast. An available update
 * shows nothing here.
 */
package com.norterex.date.ui;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.norterex.date.util.ToastUtil;

class UpdateCheckListener implements UmengUpdateListener {

    final AboutActivity activity;

    UpdateCheckListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // 请求Response回来为空时，检查新版本失败
        if (updateInfo == null)
            ToastUtil.showToast(activity, "请稍后再试");
        else if (!updateInfo.hasUpdate)
            ToastUtil.showToast(activity, "已是最新版本");
    }
}
