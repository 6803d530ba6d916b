/*
 * Returns the tapped place's latitude and longitude to the calling screen as the "lat" and "lng"
 * extras, then closes this screen.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.PoiItemWrapper;

import java.util.Iterator;

class SearchPositionItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;

    SearchPositionItemClickListener(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PoiItemWrapper item = (PoiItemWrapper) this.activity.resultAdapter.getItem(position);
        Iterator it = this.activity.poiItems.iterator();
        while (it.hasNext()) {
            PoiItemWrapper poiItem = (PoiItemWrapper) it.next();

            // Entries in poiItems that equal the tapped item are marked selected, and the list is
            // redrawn before finishing.
            if (item.equals(poiItem)) {
                poiItem.setSelected(true);
            }
        }
        this.activity.resultAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("lat", item.getItem().getLatLonPoint().getLatitude());
        intent.putExtra("lng", item.getItem().getLatLonPoint().getLongitude());
        // -1 is Activity.RESULT_OK, so the caller's onActivityResult sees an accepted result.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
