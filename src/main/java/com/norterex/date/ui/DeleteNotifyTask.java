/*
 * Deletes one notice on the server in the background, with the notice id in params[0], and reloads
 * the notice list when that succeeds. An IOException leaves the result null, which onResult
 * reports as a network error before returning without touching the list.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.api.ApiClient;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class DeleteNotifyTask extends ProgressTask<String, ResultRoot> {
	final EventNotifyListActivity activity;

	public DeleteNotifyTask(EventNotifyListActivity activity, Activity host) {
		super(host, "删除中，请稍候...");
		this.activity = activity;
	}


	@Override
	public ResultRoot fetch(String... params) {
		ResultRoot result = null;
		try {
			result = ApiClient.getInstance().getService().deleteNotify(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onResult(ResultRoot result) {
		if (result == null || result.result == null) {
			ToastUtil.showToast("网络异常");
			return;
		}
		if (result.result.isOk()) {
			activity.showProgress();
			activity.loadData();
			ToastUtil.showToast("删除成功");
		} else {
			ToastUtil.showToast("删除失败:"+result.result.msg);
		}
	}
}
