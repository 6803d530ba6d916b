package com.norterex.date.adapter;

import android.view.View;

/**
 * Opens a sent image without a local file, by its remote URL, in the image viewer.
 */
class CollapseAltClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final String imagePath;

    CollapseAltClickListener(ChatListHost adapter, String imagePath) {
        this.adapter = adapter;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(imagePath, false);
    }

}
