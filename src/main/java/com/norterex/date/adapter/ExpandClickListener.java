package com.norterex.date.adapter;

import android.view.View;

/**
 * Opens the local file of a sent image in the image viewer.
 */
class ExpandClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final String imagePath;

    ExpandClickListener(ChatListHost adapter, String imagePath) {
        this.adapter = adapter;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(imagePath, true);
    }

}
