/*
 * Builds two grid bottom sheets from menu resources for one Activity. Both report to the same
 * SelectionCallback, but each has its own listener and so its own id-to-option mapping.
 */
package com.norterex.date.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.cocosw.bottomsheet.BottomSheet;
import com.norterex.date.R;

/**
 * Creates two bottom sheet menus and reports the chosen option to the callback.
 */
public class SheetDialogFactory {
    private Activity activity;
    SelectionCallback callback;

    public SheetDialogFactory(Activity activity, SelectionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns the built Dialog without showing it. A tap reports 1 for save, 0 for delete and 2
     * for anything else.
     */
    public Dialog createFirstSheet() {
        return new BottomSheet.Builder(activity)
                .sheet(R.menu.share_to_sheet_item)
                .grid()
                .listener(new SheetClickListener(this))
                .build();
    }

    /**
     * A tap reports 1 for the save item and 0 for any other item.
     */
    public Dialog createSecondSheet() {
        return new BottomSheet.Builder(activity)
                .sheet(R.menu.share_card_sheet_item)
                .grid()
                .listener(new SheetSingleClickListener(this))
                .build();
    }
}
