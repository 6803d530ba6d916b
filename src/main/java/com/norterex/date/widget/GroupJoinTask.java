/*
 * Background task that sends a join request for a group id and reports the outcome through a group
 * detail button. fetch calls the service with the first id and yields null on an IOException.
 * onResult toasts success and notifies the button's join listener, or toasts the server message,
 * or a network error when no result came back.
 */
package com.norterex.date.widget;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

/**
 * 自定义的异步任务，实现申请加入组功能
 *
 */
class GroupJoinTask extends ProgressTask<String, ResultRoot> {

	final GroupDetailStatusButton button;
	
	/**
	 * @param groupDetailStatusButton 
	 * 		界面上自定义的按钮，用来实现申请加入组功能
	 * @param context 
	 * 		进度条的构造函数参数
	 */
	public GroupJoinTask(
			GroupDetailStatusButton groupDetailStatusButton, Activity context) {
		super(context, "加入中...,请稍候");
		this.button = groupDetailStatusButton;
	}

	@Override
	public ResultRoot fetch(String... ids) {
		ResultRoot model = null;
		try {
			model = ApiClient.getInstance().getService().addGroupMember(ids[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return model;
	}

	@Override
	public void onResult(ResultRoot model) {
		final Activity activity = (Activity) button.getContext();
		if (activity != null) {
			if (model != null && model.result != null) {
				if (model.result.isOk()) {
					ToastUtil.showToast("加入成功");
					// The join listener is optional; when it is unset, only the toast is shown.
					if (button.joinListener != null) {
						button.joinListener.onDone();
					}
				} else {
					ToastUtil.showToast(model.result.msg);
				}
			} else {
				ToastUtil.showToast(R.string.network_na);
			}
		}
	}

}
