package com.norterex.date.dialog;

/**
 * Result callback from {@link com.norterex.date.dialog.SheetDialogFactory} sub menu option click listener.
 */
public interface SelectionCallback {
    /**
     * The index meaning depends on which sheet was shown.
     */
    void onSheetOption(int index);
}
