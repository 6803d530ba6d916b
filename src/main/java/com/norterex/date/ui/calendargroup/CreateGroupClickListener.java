/*
 * Opens GroupCreateActivity from the group list fragment's host activity when its view is tapped,
 * using an intent that carries no extras.
 */
package com.norterex.date.ui.calendargroup;

import android.content.Intent;
import android.view.View;

class CreateGroupClickListener implements View.OnClickListener {

    final GroupListFragment fragment;

    CreateGroupClickListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), GroupCreateActivity.class));
    }
}
