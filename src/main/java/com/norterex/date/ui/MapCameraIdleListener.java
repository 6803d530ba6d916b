/*
 * When the place list reaches its last item, loads the next page and sets the userPickedPoi flag,
 * which an item click clears.
 */
package com.norterex.date.ui;

import com.norterex.date.view.OnLastItemListener;

class MapCameraIdleListener implements OnLastItemListener {

    final LocationActivity activity;

    MapCameraIdleListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItem() {
        activity.loadNextPage();

        activity.userPickedPoi = true;
    }
}
