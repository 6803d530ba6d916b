package com.norterex.date.ui.capsule;

import android.view.View;

/**
 * A tap on a shown photo opens the picker again with the current selection, so a photo can be
 * swapped or dropped there.
 */
class PhotoClickListener implements View.OnClickListener {

    final CapsuleEditActivity activity;

    PhotoClickListener(CapsuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickPhotos();
    }
}
