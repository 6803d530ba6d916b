package com.norterex.date.ui;

import android.view.View;

import uk.co.senab.photoview.j;

/**
 * Finishes the image viewer activity when the photo is tapped.
 */
class CloseOnTapListener implements j {

    final ImagePagerAdapter adapter;

    CloseOnTapListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(View v, float x, float y) {
        adapter.activity.finish();
    }
}
