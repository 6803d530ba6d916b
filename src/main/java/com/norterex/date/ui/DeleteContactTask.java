/*
 * Deletes a contact on the server by uid while a progress message is shown. On an OK reply it
 * removes the local record, calls deleteFriend and closes the contact screen. An IOException in
 * fetch yields null, which onResult reports the same way as a reply with no result field.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class DeleteContactTask extends ProgressTask<String, ResultRoot>
{
	public DeleteContactTask(ContactActivity activity,Activity activity2)
	{
		super(activity2, "删除中...");
		this.activity = activity;
	}
	
	final ContactActivity activity;

	@Override
	public ResultRoot fetch(String... args)
	{
		ResultRoot root=null;
		
		try
		{
			root=activity.apiClient.getApi().deleteContact(
				args[0]);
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
			ToastUtil.showToast("删除失败，请检查网络或稍后再试");
		else if(result.result.isOk())
		{
			// The local record is deleted only after the server confirms, so a failed request
			// leaves local data as it was.
			ContactRecord.delete(activity.contact.uid);
			activity.deleteFriend();
			
			activity.finish();
			ToastUtil.showToast("删除成功");
		}
		else
			ToastUtil.showToast("删除失败："+result.result.msg);
	}
}
