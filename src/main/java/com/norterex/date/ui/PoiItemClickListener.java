/*
 * Handles a tap in the place list: marks only the tapped place as selected, passes it to the
 * location activity, moves the map to its coordinates, redraws the list and clears the
 * userPickedPoi flag.
 */
package com.norterex.date.ui;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.norterex.date.model.wrapper.PoiItemWrapper;

class PoiItemClickListener implements AdapterView.OnItemClickListener {

    final LocationActivity activity;

    PoiItemClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiItemWrapper wrapper = (PoiItemWrapper) activity.poiAdapter.getItem(position);
        // Selection is decided with equals, so only items equal to the tapped wrapper stay
        // selected and all others are cleared.
        for (PoiItemWrapper poi : activity.poiItems) {
            if (wrapper.equals(poi)) {
                poi.setSelected(true);
            } else {
                poi.setSelected(false);
            }
        }
        activity.selectPoi(wrapper);

        LatLonPoint point = wrapper.getItem().getLatLonPoint();
        activity.moveMapTo(point);

        // The list is refreshed after the selection flags change so that the marks show.
        activity.poiAdapter.notifyDataSetChanged();

        activity.userPickedPoi = false;
    }
}
