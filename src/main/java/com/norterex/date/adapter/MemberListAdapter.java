/*
 * Binds member rows with an avatar and nickname, and an admin flag shown unless isCreator is "0".
 * It also shows the invited-type label only when signinType is "0".
 */
package com.norterex.date.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.db.record.MemberListRecord;
import com.norterex.date.view.CircularAvatarView;

public class MemberListAdapter extends BaseListAdapter<MemberListRecord>{
	public MemberListAdapter(Activity context, int layout) {
		super(context, layout);
	}

	@Override
	protected int[] getViewIds() {
		// bindView reads these by index, so the label is index 2 and the flag is index 3.
		return new int[] { R.id.ivAvatar, R.id.tvNick, R.id.tvInvitedType,R.id.member_flag};
	}
	@Override
	protected void bindView(int position, MemberListRecord item) {
		findView(0, CircularAvatarView.class).setAvatar(
				item.avatar, item.userNick);
		findView(1, TextView.class).setText(item.userNick);
		ImageView mem_flag = findView(3,ImageView.class);
        // Calling equals on the literal means a null isCreator counts as not "0", so the flag is
        // shown.
        if("0".equals(item.isCreator)){
        	mem_flag.setVisibility(View.GONE);
        }else{
        	mem_flag.setVisibility(View.VISIBLE);
        	mem_flag.setBackgroundResource(R.drawable.adminer_icon);
        }
        // Here equals is called on signinType itself, so signinType must be non-null when a row is
        // bound.
        if(item.signinType.equals("0")){
        	findView(2, TextView.class).setVisibility(View.VISIBLE);
        }else{
        	findView(2, TextView.class).setVisibility(View.GONE);
        }
    
	}

}
