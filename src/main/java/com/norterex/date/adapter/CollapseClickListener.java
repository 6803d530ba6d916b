package com.norterex.date.adapter;

import android.view.View;

/**
 * Opens the received image, by its thumbnail or remote URL, in the image viewer.
 */
class CollapseClickListener implements View.OnClickListener {

    final ChatListHost adapter;
    final String imagePath;

    CollapseClickListener(ChatListHost adapter, String imagePath) {
        this.adapter = adapter;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(imagePath, false);
    }

}
