/*
 * Loads a user's detail by uid and either shows it on the contact screen or shows the retry state
 * with a toast. doInBackground and onPostExecute only forward to loadContact and onContactLoaded.
 * An IOException makes loadContact return null, which is handled like a reply with no result
 * field.
 */
package com.norterex.date.ui;

import com.norterex.date.async.ExecutableTask;
import com.norterex.date.model.ContactRoot;
import com.norterex.date.util.ToastUtil;

import java.io.IOException;

class LoadContactTask extends ExecutableTask<String, Void, ContactRoot>
{
	LoadContactTask(ContactActivity activity)
	{
		super();
		this.activity=activity;
	}
	
	final ContactActivity activity;

	@Override
	protected ContactRoot doInBackground(String... args)
	{
		return loadContact(args);
	}

	@Override
	protected void onPostExecute(ContactRoot result)
	{
		onContactLoaded(result);
	}

	protected ContactRoot loadContact(String... args)
	{
		ContactRoot root=null;
		
		try
		{
			root=activity.apiClient.getApi().getUserDetail(
				args[0]);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return root;
	}

	protected void onContactLoaded(ContactRoot result)
	{
		// Overriding onPostExecute would skip the base class's version, so it is called before the
		// result is handled.
		super.onPostExecute(result);
		
		if(null!=result && result.result != null)
		{
			if(result.result.isOk())
			{
				// activity.contact is replaced only on an OK reply, so after a failure the screen
				// keeps its earlier data.
				activity.contact=result;
				activity.showContact();
			}
			else
			{
				activity.showRetry();
				
				ToastUtil.showToast("载入失败:"+result.result.msg);
			}
		}
		else
		{
			activity.showRetry();
			
			ToastUtil.showToast("载入失败，请重试");
		}
	}
}
