package com.norterex.date.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norterex.date.model.wrapper.PoiItemWrapper;

import java.util.Iterator;

/**
 * Marks the chosen place as selected and returns its coordinates to the caller.
 */
class PoiItemClickListener2 implements AdapterView.OnItemClickListener {
    final SearchPositionActivity activity;

    PoiItemClickListener2(SearchPositionActivity searchPositionActivity) {
        this.activity = searchPositionActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PoiItemWrapper item = (PoiItemWrapper) this.activity.resultAdapter.getItem(position);
        Iterator it = this.activity.poiItems.iterator();
        while (it.hasNext()) {
            PoiItemWrapper poiItem = (PoiItemWrapper) it.next();

            if (item.equals(poiItem)) {
                poiItem.setSelected(true);
            }
        }
        this.activity.resultAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // Coordinates come from the wrapped item's f() value: b() is put as "lat", a() as "lng".
        intent.putExtra("lat", item.getItem().f().b());
        intent.putExtra("lng", item.getItem().f().a());
        // -1 is Activity.RESULT_OK.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
