/*
 * Join button for a group's detail page, rendered from a GroupRecord. It is hidden for members, an
 * enabled join action for non-members of an existing group, and a disabled dissolved label when
 * the group no longer exists. Clicks go through GroupJoinClickListener, which is given this
 * button. requestJoin starts a GroupJoinTask with the group id.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.norterex.date.R;
import com.norterex.date.db.record.GroupRecord;

public class GroupDetailStatusButton extends Button {

    private GroupRecord groupRecord;

    JoinSuccessListener joinListener;

    public GroupDetailStatusButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupRecord(final GroupRecord groupRecord) {
        this.groupRecord = groupRecord;

        updateState();
    }

    private void updateState() {
        // Existence is checked before membership, so a dissolved group shows the disabled label
        // even to its members.
        if (groupRecord.exists()) {
            if (groupRecord.isMember()) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                // Each visible branch sets enabled state, text and background itself, so a view
                // that earlier showed one state is fully redrawn for the other.
                setEnabled(true);
                setText("加入");
                setBackgroundResource(R.drawable.btn_back_white);

                setOnClickListener(new GroupJoinClickListener(this));
            }
        } else {
            setVisibility(View.VISIBLE);
            setEnabled(false);
            setText("已解散");
            setBackgroundResource(R.drawable.btn_back_ccc);
        }
    }

    final void requestJoin() {
        // The cast needs an Activity context, otherwise it throws ClassCastException.
        new GroupJoinTask(this, (Activity)getContext()).executeParallel(groupRecord.groupId);
    }

    public void setOnJoinSuccessListener(JoinSuccessListener joinListener) {
        this.joinListener = joinListener;
    }
}
