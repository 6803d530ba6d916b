/*
 * Renders place results with a title, an address and a selected marker taken from each wrapper.
 */
package com.norterex.date.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.norterex.date.R;
import com.norterex.date.model.wrapper.PoiItemWrapper;

public class PoiAdapter extends BaseListAdapter<PoiItemWrapper> {

    public PoiAdapter(Activity activity) {
        super(activity, R.layout.item_poi);
    }

    @Override
    protected int[] getViewIds() {
        // Index order used below: 0 is the name, 1 the address and 2 the selected marker.
        return new int[] { R.id.poiName, R.id.poiAddress, R.id.selectedImage };
    }

    @Override
    protected void bindView(int position, PoiItemWrapper item) {
        TextView poiName = findView(0, TextView.class);
        poiName.setText(item.getItem().getTitle());
        TextView poiAddress = findView(1, TextView.class);
        poiAddress.setText(item.getItem().getAddress());
        ImageView selectedImage = findView(2, ImageView.class);
        if (item.isSelected()) {
            selectedImage.setBackgroundResource(R.drawable.poi_selected);
        } else {
            // Clearing the background is needed because rows are recycled; without it a reused row
            // would keep the marker of the selected item.
            selectedImage.setBackgroundDrawable(null);
        }
    }
}
