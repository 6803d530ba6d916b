/*
 * Returns the place chosen on the map screen to its caller as an activity result, then closes the
 * map screen. The caller's launch intent decides the key set: when its createEvent extra is true,
 * values go under CreateEvent keys, otherwise under EditEvent keys. Both branches carry the same
 * address, city, province, place name, coordinates and current map zoom.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norterex.date.util.CommonUtils;

class EventCreateClickListener implements View.OnClickListener {

    final LocationActivity activity;

    EventCreateClickListener(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missing createEvent extra defaults to false, so the edit keys are used.
        boolean b = activity.getIntent().getBooleanExtra("createEvent", false);
        if (b) {
            Intent i = new Intent(activity.getApplicationContext(), EventCreateActivity.class);
            i.putExtra("CreateEventAddress", activity.poiTitle);
            // poiCity is sent as the GPS name and poiSnippet as the province.
            i.putExtra("CreateEventGPSName", activity.poiCity);
            i.putExtra("CreateEventProvince", activity.poiSnippet);
            i.putExtra("CreateEventCity", activity.city);
            // Coordinates are joined longitude first, e.g. 116.4 and 39.9 give "116.4, 39.9".
            i.putExtra("CreateEventGps", activity.longitude + ", " + activity.latitude);
            // Zoom is read from the live map camera at click time and sent as a string.
            i.putExtra("CreateEventZoomLevel", String.valueOf(activity.aMap.getCameraPosition().zoom));
            activity.setResult(Activity.RESULT_OK, i);
        } else {
            Intent i = new Intent(activity.getApplicationContext(), EventCreateActivity.class);
            i.putExtra("EditEventAddress", activity.poiTitle);
            i.putExtra("EditEventGps", activity.longitude + ", " + activity.latitude);
            i.putExtra("EditEventProvince", activity.poiSnippet);
            i.putExtra("EditEventCity", activity.city);
            i.putExtra("EditEventGPSName", activity.poiCity);
            i.putExtra("EditEventZoomLevel", String.valueOf(activity.aMap.getCameraPosition().zoom));
            activity.setResult(Activity.RESULT_OK, i);
        }
        // Hides the soft keyboard before the activity finishes.
        CommonUtils.hideSoftInput(activity);
        activity.finish();
    }
}
