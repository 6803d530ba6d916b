/*
 * Shows chat settings for the EMGroup whose id comes from the extra "extra_group_emchat_id", and
 * finishes at once when EMGroupManager has no such group. Otherwise it wires the mute switch to
 * GroupMuteSwitchListener. Fetching group info and blocking messages each run on a new thread, off
 * the main thread.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.norterex.date.R;

public class GroupChatSettingActivity extends BaseActivity
{
	SwitchCompat muteSwitch;
	String groupChatId;
	EMGroup emGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		groupChatId = this.getIntent().getStringExtra("extra_group_emchat_id");
		emGroup = EMGroupManager.getInstance().getGroup(groupChatId);
		if (emGroup == null)
		{
			this.finish();
		}
		else
		{
			this.setContentView(R.layout.activity_group_setting);
			this.setTitleRes(R.string.title_group_chat_setting);

			muteSwitch = (SwitchCompat) this.findViewById(R.id.group_mute_switch);
			loadGroupInfo();

			muteSwitch.setOnCheckedChangeListener(new GroupMuteSwitchListener(this));
		}
	}

	void setMuted(boolean value)
	{
		new Thread(new BlockGroupMessageRunnable(this, value)).start();
	}

	private void loadGroupInfo()
	{
		new Thread(new FetchGroupRunnable(this)).start();
	}
}
