/*
 * Once an image load finishes, shares the group to WeChat as a webpage. The title is the current
 * account's nickname followed by a fixed invitation text, and the description is the group name.
 */
package com.norterex.date.ui;

import com.norterex.date.MyApplication;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.util.ImageLoadCallback;
import com.norterex.date.util.WeChatShare;

class ShareGroupCallback implements ImageLoadCallback {
    final PickContactActivity activity;
    final GroupRecord record;

    ShareGroupCallback(PickContactActivity a, GroupRecord r) {
        activity = a;
        record = r;
    }

    @Override
    public void onFinished() {
        String title = MyApplication.getInstance().getAccount().userNick + "邀请你加入群组";
        WeChatShare.shareWebpage(activity, title, record.groupName, record.shareUrl, record.shareImg, 0);
    }
}
