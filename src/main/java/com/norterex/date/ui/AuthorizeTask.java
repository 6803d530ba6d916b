/*
 * Sends an authorize or revoke request for one contact uid through ProgressTask and matches the
 * switch and local record to the reply. fetch calls the API with args[0] as the uid and turns an
 * IOException into a null result. onResult treats null or a missing result field as a network
 * error. On success it saves the flag on the local ContactRecord, if there is one, and posts an
 * UpdateEvent on the shared bus.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.UpdateEvent;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class AuthorizeTask extends ProgressTask<String, ResultRoot>
{
	public AuthorizeTask(ContactActivity activity,Activity activity2,boolean authorize)
	{
		super(activity2);
		this.activity = activity;
		this.authorize=authorize;
	}
	
	final ContactActivity activity;
	private boolean authorize;

	@Override
	public ResultRoot fetch(String... args)
	{
		ResultRoot root= null;
		
		try
		{
			root = activity.apiClient.getApi().authorize(
				args[0],authorize);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return root;
	}

	@Override
	public void onResult(ResultRoot result)
	{
		if(null==result || null==result.result)
		{
			// The user has already flipped the switch, so setting !authorize puts back the state
			// it had before the request.
			activity.authorizeSwitch.setChecked(!authorize);
			
			ToastUtil.showToast("网络异常");
		}
		else if(result.result.isOk())
		{
			ContactRecord record=ContactRecord.get(activity.contact.uid);
			
			if(null!=record)
				record.saveAuthorizeTo(authorize);
			if(authorize)
				ToastUtil.showToast("已授权");
			else
				ToastUtil.showToast("已取消授权");
			
			EventBusHolder.getBus().post(
				new UpdateEvent());
		}
		else
		{
			// A reply that is not OK also restores the switch, and the server's msg is appended to
			// the toast.
			activity.authorizeSwitch.setChecked(!authorize);
			
			ToastUtil.showToast("操作失败"+result.result.msg);
		}
	}
}
