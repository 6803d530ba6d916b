/*
 * Hides an intro arrow image once its hide animation ends, setting it to GONE so it no longer
 * takes layout space; start and repeat events are ignored.
 */
package com.norterex.date.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideImageAnimationListener implements Animation.AnimationListener {

    final IntroPageChangeListener pageListener;

    final ImageView view;

    HideImageAnimationListener(IntroPageChangeListener pageListener, ImageView view) {
        this.pageListener = pageListener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is done at the end rather than the start, so the view stays on screen while the
        // animation plays.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
