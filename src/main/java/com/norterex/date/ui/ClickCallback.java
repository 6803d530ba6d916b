package com.norterex.date.ui;

/**
 * @Display com.norterex.date.ui
 * @ClassName ClickCallback
 */
public interface ClickCallback {
    /**
     * Run by BaseActivityClickListener on each click.
     */
    void onAction();
}
