/*
 * Searches users through the add-contact activity's API client with the first string parameter, in
 * the ProgressTask fetch step. onResult then opens ContactActivity with the returned ContactRoot
 * or shows a toast.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ContactRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

/**
 * @Display com.norterex.date.ui
 * @ClassName SearchContactTask
 */
class SearchContactTask extends ProgressTask<String, ContactRoot> {
    final AddContactActivity addContactActivity;

    public SearchContactTask(AddContactActivity addContactActivity, Activity activity) {
        super(activity);
        this.addContactActivity = addContactActivity;
    }

    @Override
    public ContactRoot fetch(String... params) {
        ContactRoot root = null;
        try {
            // Only params[0] is read; an IOException leaves root null, which onResult
            // reports.
            root = addContactActivity.apiClient.getApi().searchUser(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onResult(ContactRoot root) {
        // A null root, as left by an IOException, or a missing result shows the network-error
        // toast and stops before isOk is read.
        if (root == null || root.result == null) {
            ToastUtil.showToast("网络异常");
            return;
        }
        // Only a result whose isOk is true opens ContactActivity; any other result shows the
        // search-failed toast.
        if (root.result.isOk()) {
            addContactActivity.startActivity(ContactActivity.createIntent(addContactActivity, root));
        } else {
            ToastUtil.showToast("搜索失败，请重试");
        }
    }
}
