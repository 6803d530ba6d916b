/*
 * Maps a tap in the second bottom sheet to a SelectionCallback option: the save item id gives 1
 * and any other id gives 0.
 */
package com.norterex.date.dialog;

import android.content.DialogInterface;

import com.norterex.date.R;

class SheetSingleClickListener implements DialogInterface.OnClickListener {
    final SheetDialogFactory owner;

    SheetSingleClickListener(SheetDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int option = 0;
        switch (which) {
            case R.id.item_sheet_save:
                option = 1;
        }
        // A null callback means the tap is ignored.
        if (owner.callback != null) {
            owner.callback.onSheetOption(option);
        }
    }
}
