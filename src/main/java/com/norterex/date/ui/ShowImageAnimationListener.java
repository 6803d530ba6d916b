/*
 * Makes an intro arrow image visible as its show animation starts, and ignores end and repeat
 * events. It pairs with the hide listener, which sets the other image to GONE when its animation
 * ends.
 */
package com.norterex.date.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ShowImageAnimationListener implements Animation.AnimationListener {

    final IntroPageChangeListener pageListener;

    final ImageView view;

    ShowImageAnimationListener(IntroPageChangeListener pageListener, ImageView view) {
        this.pageListener = pageListener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is set at the start so the animation plays on a shown view.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
