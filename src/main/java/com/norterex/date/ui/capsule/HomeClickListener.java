package com.norterex.date.ui.capsule;

import android.content.Intent;
import android.view.View;

/**
 * Opens the capsule editor from the capsule home screen.
 */
class HomeClickListener implements View.OnClickListener {

    final CapsuleHomeActivity activity;

    HomeClickListener(CapsuleHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CapsuleEditActivity.class));
    }
}
