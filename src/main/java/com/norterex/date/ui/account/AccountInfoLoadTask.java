/*
 * Loads the signed-in user's basic detail from the API on a background thread. When the result
 * comes back, it either applies the detail to AccountInfoActivity and the stored AccountRecord or
 * shows a load error. doInBackground delegates to fetchUserDetail and onPostExecute delegates to
 * showUserDetail, which keeps the network call and the UI work in separate steps.
 */
package com.norterex.date.ui.account;

import com.norterex.date.async.ExecutableTask;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.model.UserDetail;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class AccountInfoLoadTask extends ExecutableTask {

    final AccountInfoActivity activity;

    AccountInfoLoadTask(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchUserDetail();
    }

    @Override
    protected void onPostExecute(Object userDetail) {
        showUserDetail((UserDetail) userDetail);
    }

    /**
     * The params are unused. An IOException is printed and becomes a null result, which
     * showUserDetail treats as a load failure.
     */
    protected UserDetail fetchUserDetail(String... params) {
        UserDetail detail = null;
        try {
            detail = activity.apiClient.getService().getUserBasicDetail();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return detail;
    }

    protected void showUserDetail(UserDetail detail) {
        super.onPostExecute(detail);
        if (detail == null) {
            activity.showLoadError();
            ToastUtil.showToast("载入失败，请检查网络或稍后再试");
        } else if (detail.result == null) {
            activity.showLoadError();
            ToastUtil.showToast("载入失败，请检查网络或稍后再试");
        } else if (detail.result.isOk()) {
            AccountInfoActivity.applyUserDetail(activity, detail);
            AccountRecord.updateByDetail(detail);
        } else {
            ToastUtil.showToast("载入失败:" + detail.result.msg);
        }
    }
}
