/*
 * Toggles the tapped group member's selection and redraws the list. In single-select mode, the tap
 * also calls confirmSelection at once.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.GroupMemberWrapper;

/**
 * @Display com.norterex.date.ui
 * @ClassName SelectMemberItemClickListener
 */
class SelectMemberItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactActivity activity;

    SelectMemberItemClickListener(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMemberWrapper wrapper = (GroupMemberWrapper) activity.groupMemberAdapter.getItem(position);
        wrapper.toggle();
        // The redraw comes after toggle, so the row shows the new state before confirmSelection
        // reads the selection.
        activity.groupMemberAdapter.notifyDataSetChanged();
        if (activity.singleSelect) {
            activity.confirmSelection();
        }
    }
}
