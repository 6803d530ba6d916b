/*
 * Shows a swipeable full-screen gallery of images whose URLs and starting page arrive as the
 * intent extras "extra_urls" and "extra_index". The adapter reads imageUrls to count and load
 * pages, and calls createDisplayOptions for each one.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;
import com.norterex.date.R;

import java.util.List;

public class ViewPagerActivity extends Activity {
    List<String> imageUrls;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        ViewPager viewPager = (ViewPager) findViewById(R.id.wy_viewpager);
        if (getIntent() != null) {
            imageUrls = getIntent().getStringArrayListExtra("extra_urls");
            // The start page defaults to 0 when no index extra is given.
            currentIndex = getIntent().getIntExtra("extra_index", 0);
        }

        viewPager.setAdapter(new ViewPagerActivity$ViewPagerAdapter(this));
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Builds a new set of image-loader display options on every call, so each page gets its own
     * options object. The same default image drawable is passed to three builder methods.
     */
    final d_2 createDisplayOptions() {
        // 图片显示设置
        return new f()
                .a(R.drawable.ic_default_image)
                .b(R.drawable.ic_default_image)
                .c(R.drawable.ic_default_image)
                .b(true)
                .c(true)
                .a();
    }
}
