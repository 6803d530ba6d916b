/*
 * Uploads a chosen image file as the new avatar under a progress dialog. On an OK result it writes
 * the returned avatar into the app's stored account record and redraws the avatar view on
 * AccountInfoActivity.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.MyApplication;
import com.norterex.date.R;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.model.Avatar;
import com.norterex.date.util.ToastUtil;

import java.io.File;
import java.io.IOException;

class AvatarUploadTask extends ProgressTask<File, Avatar> {

    final AccountInfoActivity activity5;

    public AvatarUploadTask(AccountInfoActivity activity5, Activity activity, String message) {
        super(activity, message);
        this.activity5 = activity5;
    }

    @Override
    public Avatar fetch(File... params) {
        Avatar avatar = null;
        try {
            // Only the first file is sent, and a call with no files throws
            // ArrayIndexOutOfBoundsException.
            avatar = activity5.apiClient.getService().updateAvatar(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return avatar;
    }

    @Override
    public void onResult(Avatar avatar) {
        if (avatar == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (avatar.result == null) {
            ToastUtil.showToast(R.string.network_error);
        } else if (avatar.result.isOk()) {
            // The server's avatar value is saved into the app-wide account record first, and the
            // view then draws from that same record together with its nick.
            AccountRecord me = MyApplication.getInstance().getAccount();
            me.avatar = avatar.avatar;
            me.save();
            activity5.avatarView.setAvatar(me.avatar, me.userNick);
            ToastUtil.showToast("更新成功");
        } else {
            ToastUtil.showToast("更改失败：" + avatar.result.msg);
        }
    }
}
