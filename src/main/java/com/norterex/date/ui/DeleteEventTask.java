/*
 * Three-action menu for the fragment's shareEvent: the first action edits it, the second opens the
 * share dialog, and the third asks for confirmation before DeleteConfirmListener submits the
 * cancellation. The fragment is reached through the long-click listener, and eventId is kept for
 * that confirmation listener.
 */
package com.norterex.date.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.norterex.date.db.record.EventRecord;
import com.norterex.date.dialog.EventActionMenu;

class DeleteEventTask extends EventActionMenu {
    final String eventId;
    final CalendarEventLongClickListener fragment;

    DeleteEventTask(CalendarEventLongClickListener fragment1, Context context, EventRecord event, String deleteId) {
        super(context, event);
        fragment = fragment1;
        eventId = deleteId;
    }

    @Override
    public void onFirstAction() {
        //编辑
        fragment.fragment.editEvent(fragment.fragment.shareEvent);
    }

    @Override
    public void onSecondAction() {
        fragment.fragment.showShareDialog();
    }

    @Override
    public void onThirdAction() {
        // The message is a fixed prefix plus the event title; the negative button has no listener,
        // so it only closes the dialog.
        new AlertDialog.Builder(fragment.fragment.getActivity())
                .setTitle("取消事件")
                .setMessage("您确定取消:" + fragment.fragment.shareEvent.title)
                .setPositiveButton("确定", new DeleteConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();

    }
}
