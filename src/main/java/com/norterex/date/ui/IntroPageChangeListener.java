/*
 * Drives the intro pager's extras: the start button shows only on the third page, and when a swipe
 * settles on a new page, two overlapping arrow images swap roles. The image that is currently
 * visible plays the hide animation. The other image is loaded with the new page's picture, brought
 * to front, and plays the show animation. The current page index kept on the activity stops the
 * swap from repeating for the same page.
 */
package com.norterex.date.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norterex.date.R;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {

    final IntroActivity activity;

    IntroPageChangeListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Index 2 is the last of the three pages supplied by the intro adapter.
        if (position == 2) {
            activity.startButton.setVisibility(View.VISIBLE);
        } else {
            activity.startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Both the idle and the settling states are accepted, so the swap can begin once the
        // target page is known; the page check below stops it from running twice.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
            if (activity.currentPage != activity.pager.getCurrentItem()) {
                activity.currentPage = activity.pager.getCurrentItem();

                ImageView hideTarget = null;
                ImageView showTarget = null;

                // Visibility of the left image decides the roles: if the left image is visible, it
                // hides and the right one shows.
                if (activity.leftArrow.getVisibility() == View.VISIBLE) {
                    hideTarget = activity.leftArrow;
                    showTarget = activity.rightArrow;
                } else {
                    hideTarget = activity.rightArrow;
                    showTarget = activity.leftArrow;
                }

                showTarget.bringToFront();
                showTarget.setImageResource(IntroActivity.guideImageIds[activity.currentPage]);

                // Any animation still running on either image is cleared before the new ones
                // start.
                showTarget.clearAnimation();
                hideTarget.clearAnimation();

                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.intro_arrow_hide);
                anim.setAnimationListener(new HideImageAnimationListener(this, hideTarget));
                Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.intro_arrow_show);
                anim2.setAnimationListener(new ShowImageAnimationListener(this, showTarget));

                hideTarget.startAnimation(anim);
                showTarget.startAnimation(anim2);
            }
        }
    }
}
