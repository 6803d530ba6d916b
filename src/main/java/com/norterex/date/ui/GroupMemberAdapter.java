/*
 * Binds calendar-group members to list rows, showing each member's avatar and nickname. The member
 * whose uid equals the creator id from the activity's intent gets an owner badge. The status view
 * is hidden on every row.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.adapter.BaseListAdapter;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.view.CircularAvatarView;

class GroupMemberAdapter extends BaseListAdapter<GroupMemberRecord> {
    final MembersActivity activity;
    /**
     * Creator uid, read once from the intent extra. If the extra is absent it is null and no row
     * gets the badge.
     */
    private String createId;

    public GroupMemberAdapter(MembersActivity activity, Activity context) {
        super(context, R.layout.list_item_group_member);
        this.activity = activity;
        this.createId = activity.getIntent().getStringExtra("extra_group_create_id");
    }

    @Override
    protected int[] getViewIds() {
        // The order of these ids sets the indexes that findView uses in bindView: 0 avatar, 1
        // nickname, 2 status, 3 owner flag.
        return new int[]{R.id.member_avatar, R.id.member_nick, R.id.member_status, R.id.member_flag_owner};
    }

    @Override
    protected void bindView(int position, GroupMemberRecord item) {
        ((CircularAvatarView) findView(0, CircularAvatarView.class)).setAvatar(item.avatar, item.userNick);
        ((TextView) findView(1, TextView.class)).setText(item.userNick);
        ImageView adminView = (ImageView) findView(3, ImageView.class);
        // item.uid is dereferenced here, so it must not be null. Visibility 0 is VISIBLE and 8 is
        // GONE. Both branches set visibility so a bound row never keeps a badge state from a
        // previous item.
        if (item.uid.equals(this.createId)) {
            adminView.setVisibility(0);
            adminView.setBackgroundResource(R.drawable.icon_group_owner);
        } else {
            adminView.setVisibility(8);
        }
        ((TextView) findView(2, TextView.class)).setVisibility(8);
    }
}
