package com.norterex.date.ui;

import com.norterex.date.widget.OnItemSelectListener;

/**
 * Passes the selected bottom-bar index on to the activity unchanged.
 */
class MainSelectListener implements OnItemSelectListener {
    final MainActivity activity;

    MainSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int i) {
        this.activity.updateBottomLabelSelection(i);
    }
}
