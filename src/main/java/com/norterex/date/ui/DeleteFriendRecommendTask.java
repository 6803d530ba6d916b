/*
 * Sends a delete-friend-recommendation request while a progress message shows, then reports the
 * outcome with a toast and reloads the notification list on success.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class DeleteFriendRecommendTask extends ProgressTask<String, ResultRoot> {
    final NewContactNotifyActivity notifyActivity;

    public DeleteFriendRecommendTask(NewContactNotifyActivity activity, Activity a) {
        super(a, "删除中，请稍候...");
        notifyActivity = activity;
    }

    @Override
    public ResultRoot fetch(String... params) {
        try {
            return ApiClient.getInstance().getService()
                    .deleteFriendRecommend(params[0], params[1], params[2]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResult(ResultRoot result) {
        if(result != null && result.result != null){
            if(result.result.isOk()){
                // The progress state is shown before loadData so the list visibly reloads from the
                // server after the deletion.
                notifyActivity.showProgress();
                notifyActivity.loadData();
                ToastUtil.showToast("删除成功");
            }else{
                ToastUtil.showToast("删除失败:" + result.result.msg);
            }
        }else{
            ToastUtil.showToast("网络异常");
        }
    }
}
