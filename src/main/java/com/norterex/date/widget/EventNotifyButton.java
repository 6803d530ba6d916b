/*
 * Shows the state of an event invitation notice and acts on it. setEventInvite stores the
 * EventNotify and maps its string inviteStatus to an EventInviteEnum, which picks a label or
 * action. The overridden refreshState starts an EventNotifyTask with the notice's fields.
 */
package com.norterex.date.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.norterex.date.enums.EventInviteEnum;
import com.norterex.date.model.EventNotify;

public class EventNotifyButton extends StatusActionText {

    EventNotify notify;

    public EventNotifyButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventInvite(final EventNotify eventInvite) {
        notify = eventInvite;

        updateInviteView();
    }

    private void updateInviteView() {
        showInviteState(EventInviteEnum.mapStringToValue(notify.inviteStatus));
    }

    /**
     * For ACCEPT_AGREE the invite type picks the wording. Type "2" gets the accept action, type
     * "5" the agree action, and any other type an empty label.
     */
    final void showInviteState(final EventInviteEnum eventInvite) {
        switch (eventInvite) {
            case ACCEPT_AGREE:
                if ("2".equals(notify.inviteType)) {
                    setActionView("接受");
                } else if ("5".equals(notify.inviteType)) {
                    setActionView("同意");
                } else {
                    setLabelView("");
                }
                break;

            case ACCEPTED_AGREED:
                setLabelView("已接受");
                break;

            case CANCELED:
                setLabelView("已取消");
                break;

            case AUTHORIZE_NO_NEED:
                setLabelView("免验证加入");
                break;

            default:
                setLabelView("");
                break;
        }
    }

    @Override
    protected void refreshState() {
        super.refreshState();

        Activity context = (Activity)getContext();
        // Runs whatever state is shown, passing "0" as the third argument and the notice's start
        // timestamp; the cast needs an Activity context.
        new EventNotifyTask(this, context)
                .executeParallel(notify.eid, notify.buttonState, "0", notify.startDateTimeStamp, "");
    }
}
