/*
 * Sends a new note name for a contact to the server and, on an OK reply, saves it through the
 * contact screen. An IOException yields null, which is reported the same way as a reply with no
 * result field.
 */
package com.norterex.date.ui;

import android.app.Activity;

import com.norterex.date.async.ProgressTask;
import com.norterex.date.model.ResultRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class RenameContactTask extends ProgressTask<String, ResultRoot>
{
	public RenameContactTask(ContactActivity activity,Activity activity2)
	{
		super(activity2);
		this.activity = activity;
	}
	
	final ContactActivity activity;
	private String newName;

	@Override
	public ResultRoot fetch(String... args)
	{
		ResultRoot root= null;
		
		// onResult receives only the reply, so the name is kept in newName here; this relies on
		// fetch running before onResult.
		newName=args[1];
		try
		{
			root = activity.apiClient.getApi().updateNoteName(
				args[0],args[1]);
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
			ToastUtil.showToast("修改失败");
		else if(result.result.isOk())
		{
			activity.saveNoteName(newName);
			
			ToastUtil.showToast("修改成功");
		}
		else
			ToastUtil.showToast("修改失败："+result.result.msg);
	}
}
