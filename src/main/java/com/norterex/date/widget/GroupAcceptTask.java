/*
 * Background task that sends an add-group-member request for an id and then updates a group
 * notification button with the outcome. fetch runs the service call with the first id and turns an
 * IOException into a null result. onResult then shows a toast. On success it marks the button's
 * notification as joined, redraws the button and posts a sync event. On a refusal or a null result
 * it re-enables the button so it can be tapped again.
 */
package com.norterex.date.widget;

import android.app.Activity;

import com.norterex.date.R;
import com.norterex.date.api.ApiClient;
import com.norterex.date.async.ProgressTask;
import com.norterex.date.enums.GroupInviteEnum;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.SyncEvent;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

/**
 * 自定义的异步任务，实现接受加入组功能
 *
 */
class GroupAcceptTask extends ProgressTask<String, ResultRoot> {

	final GroupNotifyButton button;
	
	/**
	 * @param groupNotifyButton 
	 * 		界面上自定义的按钮，用来实现加入组功能
	 * @param context 
	 * 		进度条的构造函数参数
	 */
	public GroupAcceptTask(GroupNotifyButton groupNotifyButton, Activity context) {
		super(context, "加入中...,请稍候");
		this.button = groupNotifyButton;
	}

	@Override
	public ResultRoot fetch(String... ids) {
		ResultRoot model = null;
		try {
			// Only ids[0] is used, so calling execute with no arguments throws
			// ArrayIndexOutOfBoundsException here.
			model = ApiClient.getInstance().getService().addGroupMember(ids[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return model;
	}

	@Override
	public void onResult(ResultRoot model) {
		// The cast requires the button to have been created with an Activity as its context.
		final Activity activity = (Activity) button.getContext();
		if (activity != null) {
			if (model != null && model.result != null) {
				if (model.result.isOk()) {
					ToastUtil.showToast("加入成功");
					GroupInviteEnum status = GroupInviteEnum.JOINED;
					// The joined value is written into the button's notification record as well as
					// being shown on the button.
					button.notify.inviteStatus = status.getStatusValue();
					button.showInviteState(status);
					// The main screen syncs the group list, so the joined group shows in the groups tab.
					EventBusHolder.getBus().post(new SyncEvent());
				} else {
					button.setEnabled(true);
					ToastUtil.showToast(model.result.msg);
				}
			} else {
				// A null model or a missing result is treated as a network failure and shows the
				// generic network message.
				button.setEnabled(true);
				ToastUtil.showToast(R.string.network_na);
			}
		}
	}

}
