/*
 * Action menu that CalendarEventLongClickListener opens through showThirdMenu. Its second action
 * opens the share dialog, and its third asks for confirmation before EventQuitConfirmListener
 * submits the quit. Both act on fragment.shareEvent.
 */
package com.norterex.date.ui;

import android.support.v7.app.AlertDialog;
import android.content.Context;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.dialog.EventActionMenu;

/**
 * @Display com.norterex.date.ui
 * @ClassName EventQuitOperation
 */
class EventQuitOperation extends EventActionMenu {
    final CalendarEventLongClickListener listener;
    final String startDate;

    EventQuitOperation(CalendarEventLongClickListener listener, Context context, EventRecord eventRecord, String startDate) {
        super(context, eventRecord);
        this.listener = listener;
        this.startDate = startDate;
    }

    @Override
    public void onSecondAction() {
        listener.fragment.showShareDialog();
    }

    @Override
    public void onThirdAction() {
        // The cancel button has no listener, so declining only closes the dialog and no quit
        // request is made.
        new AlertDialog.Builder(listener.fragment.getActivity())
                .setTitle("退出事件")
                .setMessage("您确定退出:" + listener.fragment.shareEvent.title)
                .setPositiveButton("确定", new EventQuitConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }
}
