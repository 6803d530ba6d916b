/*
 * Lists event notifications. onCreate attaches a NotifyListAdapter to the list with item click and
 * long-click listeners, then loadData starts LoadEventNotifyTask to fill it. confirmDelete asks
 * before a notice is removed and passes its id to NotifyDeleteDialogListener.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;

public class EventNotifyListActivity extends BaseLoadingActivity
{
	NotifyListAdapter adapter;

	public static Intent createIntent(Context context)
	{
		return new IntentBuilder().setClass(context, EventNotifyListActivity.class).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_event_notify_list);
		this.setTitleRes(R.string.btn_notify_detail);

		ListView lv = (ListView) this.findViewById(R.id.list);
		adapter = new NotifyListAdapter(this, LayoutInflater.from(this));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new NotifyItemClickListener(this));
		lv.setOnItemLongClickListener(new NotifyItemLongClickListener(this));
		loadData();
	}


	@Override
	protected void loadData()
	{
		// Overrides the base loading hook; onCreate calls it once, after the adapter is attached.
		new LoadEventNotifyTask(this).executeParallel();
	}

	final void confirmDelete(final String noticeId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除").setPositiveButton("确定", new NotifyDeleteDialogListener(this, noticeId)).setNegativeButton("取消", null).show();
	}
}
