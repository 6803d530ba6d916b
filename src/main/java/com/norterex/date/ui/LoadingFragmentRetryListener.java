/*
 * Retry click for a loading fragment: each click calls loadData again, without the
 * showDefaultContent step the activity version runs first.
 */
package com.norterex.date.ui;

import android.view.View;

/**
 * @Display com.norterex.date.ui
 * @ClassName LoadingFragmentRetryListener
 */
class LoadingFragmentRetryListener implements View.OnClickListener {
    final BaseLoadingFragment fragment;

    LoadingFragmentRetryListener(BaseLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}
