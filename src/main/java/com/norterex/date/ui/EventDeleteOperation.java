/*
 * Action menu that CalendarEventLongClickListener opens through showMainMenu. Its three actions
 * edit the shared event, open the share dialog, or ask for confirmation before
 * EventDeleteConfirmListener submits the delete. Every action reads fragment.shareEvent rather
 * than the record handed to the superclass.
 */
package com.norterex.date.ui;

import android.support.v7.app.AlertDialog;
import android.content.Context;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.dialog.EventActionMenu;

/**
 * @Display com.norterex.date.ui
 * @ClassName EventDeleteOperation
 */
class EventDeleteOperation extends EventActionMenu {
    final CalendarEventLongClickListener listener;
    /**
     * Year-month key taken from the event's start date, passed unchanged to the submit task.
     */
    final String startDate;

    EventDeleteOperation(CalendarEventLongClickListener listener, Context context, EventRecord eventRecord, String startDate) {
        super(context, eventRecord);
        this.listener = listener;
        this.startDate = startDate;
    }

    @Override
    public void onFirstAction() {
        // The first action opens the event for editing.
        listener.fragment.editEvent(listener.fragment.shareEvent);
    }

    @Override
    public void onSecondAction() {
        listener.fragment.showShareDialog();
    }

    @Override
    public void onThirdAction() {
        // Only the confirm button has a listener, so cancel just closes the dialog and nothing is
        // sent.
        new AlertDialog.Builder(listener.fragment.getActivity())
                .setTitle("删除事件")
                .setMessage("您确定删除:" + listener.fragment.shareEvent.title)
                .setPositiveButton("确定", new EventDeleteConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }
}
