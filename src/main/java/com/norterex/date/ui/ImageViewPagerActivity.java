/*
 * Shows one or more images in a swipeable pager, starting at a chosen index. All the createIntent
 * overloads funnel into the four-argument form, which packs the URL list, start index and local
 * flag into extras. onCreate reads them back under the same keys. If the list is missing or empty
 * it stops before attaching an adapter; otherwise it installs ImagePagerAdapter and jumps to the
 * start index. createDisplayOptions builds loader options with one placeholder drawable for the
 * loading, empty-URI and failure states.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.norterex.date.IntentBuilder;
import com.norterex.date.R;
import com.norterex.date.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerActivity extends Activity {

    List<String> imageUrls;
    boolean isLocal;
    private int startIndex;

    /**
     * Wraps a single URL in a one-element list, so it opens at index 0.
     */
    public static Intent createIntent(Context context, String url, boolean isLocal) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        return createIntent(context, urls, 0, isLocal);
    }

    /**
     * Uses isLocal = false for remote URL lists.
     */
    public static Intent createIntent(Context context, ArrayList<String> urls, int startIndex) {
        return createIntent(context, urls, startIndex, false);
    }

    /**
     * The extra keys here must match the ones onCreate reads. The flag is boxed but read back with
     * getBooleanExtra.
     */
    public static Intent createIntent(Context context, ArrayList<String> urls, int startIndex, boolean isLocal) {
        IntentBuilder builder = new IntentBuilder();
        return builder.setClass(context, ImageViewPagerActivity.class)
                .putExtra("extra_urls", urls)
                .putExtra("extra_index", startIndex)
                .putExtra("extra_local", Boolean.valueOf(isLocal))
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_view_pager);

        if (getIntent() != null) {
            imageUrls = getIntent().getStringArrayListExtra("extra_urls");
            startIndex = getIntent().getIntExtra("extra_index", 0);
            isLocal = getIntent().getBooleanExtra("extra_local", false);
        }
        // With no URLs the layout stays shown but no adapter is set, so the pager is empty.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }

        ViewPager pager = (HackyViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this));
        // startIndex is passed on as received; it is 0 when the extra is absent.
        pager.setCurrentItem(startIndex);
    }

    /**
     * Each call builds new options. Images are not scaled and are cached in both memory and disk.
     */
    final DisplayImageOptions createDisplayOptions() {
        int img = R.drawable.ico_nopic_640_640;
        return new DisplayImageOptions.Builder().showImageOnLoading(img).showImageForEmptyUri(img).showImageOnFail(img)
                .imageScaleType(ImageScaleType.NONE).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
