/*
 * Lists group notifications. onCreate attaches a NotifyAdapter to the list with item click and
 * long-click listeners, then loadData starts LoadNotifyTask to fill it. showDeleteDialog asks
 * before a notice is removed and passes its id to DeleteNotifyDialogListener.
 */
package com.norterex.date.ui.calendargroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.ui.BaseLoadingActivity;

public class GroupNotifyListActivity extends BaseLoadingActivity
{
	NotifyAdapter adapter;

	public static Intent createIntent(Context context)
	{
		return new IntentBuilder().setClass(context, GroupNotifyListActivity.class).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_group_notify_list);
		this.setTitleRes(R.string.title_group_notify);

		// The list has no header views, so the listeners use positions as adapter indexes.
		ListView lv = (ListView) this.findViewById(R.id.lv_group_notify);
		adapter = new NotifyAdapter(this, LayoutInflater.from(this));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new NotifyItemClickListener(this));
		lv.setOnItemLongClickListener(new NotifyItemLongClickListener(this));
		loadData();
	}

	@Override
	protected void loadData()
	{
		loadNotifies();
	}

	final void loadNotifies()
	{
		showProgress();
		new LoadNotifyTask(this).executeParallel();
	}

	/**
	 * Empties the list, so a deleted notice is gone before the reload answers.
	 */
	final void resetList()
	{
		adapter.setItems((Object[]) null);
	}

	final void showDeleteDialog(final String notifyId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("删除").setPositiveButton("确定", new DeleteNotifyDialogListener(this, notifyId)).setNegativeButton("取消", null).show();
	}
}
