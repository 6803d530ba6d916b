/*
 * Settings screen for the group whose id arrives in the intent extra. The exit button's label
 * depends on whether the current user created the group, and the confirmation message reuses that
 * label. The other rows open the group editor, the event invite contact picker and the member
 * list. onResume refreshes the member avatars from the local GroupMemberRecord table.
 */
package com.norterex.date.ui.calendargroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.GroupMemberRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.ui.BaseActivity;
import com.norterex.date.ui.MembersActivity;
import com.norterex.date.ui.PickContactActivity;
import com.norterex.date.widget.AvatarHorizontalView;

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener {
    String groupId;

    /**
     * The extra key here must match the key read in onCreate.
     */
    public static Intent createIntent(Context ctx, String groupId) {
        return new IntentBuilder()
                .setClass(ctx, GroupSettingActivity.class)
                .putExtra("extra_group_calendar_id", groupId)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_gruop_setting);
        setTitleRes(R.string.set);

        // groupId is null when the extra is missing; setupViews and every click handler use it to
        // look up the stored group.
        groupId = getIntent().getStringExtra("extra_group_calendar_id");

        setupViews();
    }

    private void setupViews() {
        Button btn = (Button) findViewById(R.id.btn_exit_group);
        btn.setOnClickListener(this);

        // The creator disbands the group, other members leave it
        GroupRecord group = GroupRecord.get(groupId);
        // GroupRecord.get must return a record with a non-null creatorId for this id, because
        // equals is called on it.
        if (group.creatorId.equals(EventDbHelper.getCurrentUid()))
            btn.setText("解散");
        else
            btn.setText("退出");

        findViewById(R.id.v_calendar_edit).setOnClickListener(this);
        findViewById(R.id.v_event_invite).setOnClickListener(this);
        findViewById(R.id.v_member_invite).setOnClickListener(this);
    }

    /** The avatars are loaded again each time, so members removed meanwhile are gone. */
    @Override
    protected void onResume() {
        super.onResume();
        AvatarHorizontalView av = (AvatarHorizontalView) findViewById(R.id.av_members);
        av.setAvatarsByGroup(GroupMemberRecord.getAll(groupId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_group:
                showExitDialog(v);
                break;
            case R.id.v_calendar_edit:
                // Editing reuses the creation screen, given the existing group id.
                startActivity(GroupCreateActivity.createIntent(this, groupId));
                break;
            case R.id.v_event_invite:
                startActivity(PickContactActivity.createCalendarGroupIntent(this, groupId));
                break;
            case R.id.v_member_invite:
                GroupRecord group = GroupRecord.get(groupId);
                // The creator id is read from the local record again at click time and passed
                // along with the group id.
                startActivity(MembersActivity.createGroupIntent(this, groupId, group.creatorId));
                break;
            default:
                break;
        }
    }

    private void showExitDialog(View v) {
        // The message is "确定" followed by the button's current label and a question mark, so it
        // matches whichever action the button offers.
        final String title = ((Button) v).getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定" + title + "？");
        // Confirming goes to DeleteGroupConfirmListener with this activity; the cancel button has
        // no listener and only closes the dialog.
        builder.setPositiveButton(R.string.action_remove, new DeleteGroupConfirmListener(this));
        builder.setNegativeButton(R.string.action_cancel, null);
        builder.show();
    }
}
