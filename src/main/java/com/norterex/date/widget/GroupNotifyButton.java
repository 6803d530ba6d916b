/*
 * Shows the state of a group invitation notice and acts on it. setGroupInvite maps the notice's
 * string inviteStatus to GroupInviteEnum, and showInviteState renders a label or action. The
 * overridden refreshState sends the group id to a GroupAcceptTask.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.norterex.date.enums.GroupInviteEnum;
import com.norterex.date.model.GroupNotify;

public class GroupNotifyButton extends StatusActionText {
    GroupNotify notify;

    public GroupNotifyButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupInvite(final GroupNotify groupInvite) {
        notify = groupInvite;

        updateInviteView();
    }

    private void updateInviteView() {
        showInviteState(GroupInviteEnum.mapStringToValue(notify.inviteStatus));
    }

    final void showInviteState(final GroupInviteEnum groupInviteEnum) {
        // Within JOIN only invite type "6" yields an action. Type "11" shows the dissolved label,
        // and type "10" or any other type shows an empty label.
        switch (groupInviteEnum) {
            case JOIN:
                if ("6".equals(notify.inviteType)) {
                    setActionView("加入");
                } else if ("10".equals(notify.inviteType)) {
                    setLabelView("");
                } else if ("11".equals(notify.inviteType)) {
                    setLabelView("已解散");
                } else {
                    setLabelView("");
                }
                break;

            case JOINED:
                setLabelView("已加入");
                break;

            case EXITED:
                setLabelView("已退出");
                break;

            default:
                setLabelView("");
                break;
        }
    }

    @Override
    protected void refreshState() {
        super.refreshState();

        // Runs whatever state is shown; the cast requires an Activity context.
        new GroupAcceptTask(this, (Activity)getContext()).executeParallel(notify.groupId);
    }
}
