/*
 * Shows a three-page intro guide in a ViewPager. The three static arrays are parallel: entry i
 * gives page i's image, title and description. onCreate wires up the pager and its arrows, dots
 * and start button, then hands this activity to the adapter, the page-change listener and the skip
 * listener.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norterex.date.R;

public class IntroActivity extends Activity {

    /**
     * All three arrays must keep the same length and order, because the same page index reads each
     * of them.
     */
    static final int[] guideImageIds = new int[]{R.drawable.guide_image1,
            R.drawable.guide_image2, R.drawable.guide_image3};
    static final int[] guideTitleIds = new int[]{R.string.guide_title_one,
            R.string.guide_title_two, R.string.guide_title_three};
    static final int[] guideDescIds = new int[]{R.string.guide_desc_one,
            R.string.guide_desc_two, R.string.guide_desc_three};

    ViewPager pager;
    ImageView leftArrow;
    ImageView rightArrow;
    Button startButton;
    ViewGroup dotContainer;
    /**
     * Starts at 0, matching the pager's initial page.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        pager = (ViewPager) findViewById(R.id.pager);
        startButton = (Button) findViewById(R.id.start_button);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        dotContainer = (ViewGroup) findViewById(R.id.dot_container);

        // The right arrow starts hidden while the first page is showing.
        rightArrow.setVisibility(View.GONE);
        pager.setAdapter(new IntroPagerAdapter(this));
        pager.setPageMargin(0);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(new IntroPageChangeListener(this));
        startButton.setOnClickListener(new IntroSkipClickListener(this));
    }

}
