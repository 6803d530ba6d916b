/*
 * Deletes one group notification on the server, using the id in params[0]; no other parameter is
 * read. On success it clears the activity's notification list, reloads it and confirms with a
 * toast.
 */
package com.norterex.date.ui.calendargroup;

import android.app.Activity;

import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class DeleteNotifyTask extends ProgressTask<String, ResultRoot> {
	
	final GroupNotifyListActivity activity;
	
	public DeleteNotifyTask(GroupNotifyListActivity activity, Activity host) {
		super(host, "删除中，请稍候...");
		this.activity = activity;
	}
	
	@Override
	public ResultRoot fetch(String... params) {
        ResultRoot result = null;
        try {
            // Goes through the ApiClient singleton rather than an apiClient field on the activity.
            result = ApiClient.getInstance().getApi().deleteNotify(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
	}
	
	@Override
	public void onResult(ResultRoot result) {
		// A null root or a missing result is reported as a network error; a result that is not ok
		// shows the server's msg after the failure prefix.
		if (result == null || result.result == null) {
            ToastUtil.showToast("网络异常");
        } else if (result.result.isOk()) {
        	activity.resetList();
        	activity.loadNotifies();
        	ToastUtil.showToast("已删除");
        } else {
            ToastUtil.showToast("删除失败:" + result.result.msg);
        }
	}
}
