/*
 * Maps a tap in the first bottom sheet to a SelectionCallback option. which holds a menu item id:
 * the save id gives 1, the delete id gives 0, and any other item gives 2.
 */
package com.norterex.date.dialog;

import android.content.DialogInterface;

import com.norterex.date.R;

class SheetClickListener implements DialogInterface.OnClickListener {
    final SheetDialogFactory owner;

    SheetClickListener(SheetDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int option = 2;
        switch (which) {
            case R.id.item_sheet_save:
                option = 1;
                break;
            case R.id.item_sheet_delete:
                option = 0;
        }
        // With no callback, the choice is dropped without effect.
        if (owner.callback != null) {
            owner.callback.onSheetOption(option);
        }
    }
}
