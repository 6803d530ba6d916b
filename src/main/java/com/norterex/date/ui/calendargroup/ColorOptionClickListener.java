/*
 * Handles a tap on one colour option in the group editor. It clears the marker image from every
 * option view. It then applies the colour at index to the preview and bar views and stores index
 * in the activity's colorIndex.
 */
package com.norterex.date.ui.calendargroup;

import android.view.View;
import android.widget.ImageView;

import com.norterex.date.AppConfig;
import com.norterex.date.R;

class ColorOptionClickListener implements View.OnClickListener {

    final GroupCreateActivity activity;
    final int index;

    ColorOptionClickListener(GroupCreateActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Clearing every option view first means that, after the tap, only the option marked at
        // the end shows the marker.
        for (ImageView iv : activity.colorOptionViews) {
            iv.setImageDrawable(null);
        }
        // index must be valid for colorBackgrounds, AppConfig.groupColors and colorOptionViews alike.
        activity.colorPreviewView.setBackgroundResource(GroupCreateActivity.colorBackgrounds[index]);
        activity.colorBarView.setBackgroundColor(AppConfig.groupColors[index]);
        activity.colorIndex = index;
        activity.colorOptionViews[activity.colorIndex].setImageResource(R.drawable.ic_menu_slideshow_pressed);
    }
}
