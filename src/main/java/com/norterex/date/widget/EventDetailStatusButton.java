/*
 * Action button on an event detail page whose text and enabled state come from fields of an
 * EventRecord. setEventRecord hides it when there is no button text and disables it when the fire
 * type is 2. Otherwise it makes the button clickable through EventDetailClickListener. requestJoin
 * starts an EventDetailUpdateTask directly, while showApplyDialog first shows an input dialog
 * whose positive button goes to EventDetailInputListener.
 */
package com.norterex.date.widget;

import android.support.v7.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norterex.date.R;
import com.norterex.date.db.record.EventRecord;

public class EventDetailStatusButton extends Button {

    EventRecord eventRecord;
    /**
     * Captured only when the button is clickable; requestJoin sends it as the second task
     * argument.
     */
    String buttonState;

    EventDetailCallback refreshListener;

    public EventDetailStatusButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventRecord(final EventRecord eventRecord) {
        this.eventRecord = eventRecord;

        updateState();
    }

    private void updateState() {
        String text = eventRecord.current_state_button_text;
        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setText(text);

            // This branch sets no click listener and leaves buttonState at whatever it held
            // before.
            if ("2".equals(eventRecord.current_state_fire_type)) {
                disableButton();
            } else {
                buttonState = eventRecord.current_state_button_state;
                setOnClickListener(new EventDetailClickListener(this));
            }
        }
    }

    final void requestJoin() {
        // Needs an Activity context; any other Context throws ClassCastException here and in
        // showApplyDialog.
        Activity context = (Activity)getContext();
        // Sends the event id, buttonState, the literal "1", the start date and an empty string.
        new EventDetailUpdateTask(this, context)
                .executeParallel(eventRecord.eid, buttonState, "1", eventRecord.start_date, "");
    }

    final void showApplyDialog() {
        Activity context = (Activity)getContext();
        // The same EditText is placed in the dialog and handed to the positive-button listener.
        // The negative button has a null listener and only dismisses the dialog.
        EditText editText = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("申请报名").setMessage("群主通过验证，才能加入活动").setView(editText)
                .setPositiveButton("确定", new EventDetailInputListener(this, context, editText))
                .setNegativeButton("取消", null).show();
    }

    private void disableButton() {
        setBackgroundResource(R.drawable.btn_back_ccc);
        setEnabled(false);
    }

    public void setOnRefreshSuccessListener(EventDetailCallback refreshListener) {
        this.refreshListener = refreshListener;
    }
}
