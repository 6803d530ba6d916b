/*
 * Toggles the tapped contact's selection and redraws the list. In single-select mode the same tap
 * also confirms the selection at once.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.ContactSelectWrapper;

class SelectContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactActivity activity;

    SelectContactItemClickListener(SelectContactActivity selectContactActivity) {
        this.activity = selectContactActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ContactSelectWrapper item = (ContactSelectWrapper) this.activity.contactAdapter.getItem(position);
        item.toggle();
        this.activity.contactAdapter.notifyDataSetChanged();
        if (this.activity.singleSelect) {
            this.activity.confirmSelection();
        }
    }
}
