/*
 * Closes the image viewer activity when the user taps on a photo, reaching the activity through
 * the pager adapter that created the listener.
 */
package com.norterex.date.ui;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class CloseOnTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final ImagePagerAdapter adapter;

    CloseOnTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View v, float x, float y) {
        adapter.activity.finish();
    }
}
