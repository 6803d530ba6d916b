/*
 * Supplies the gallery pages: one zoomable PhotoView per URL in the activity's imageUrls, filled
 * asynchronously by the image loader. The page count follows the list size, and each page is
 * created on demand and removed when the pager releases it.
 */
package com.norterex.date.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.g;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.d;

public class ViewPagerActivity$ViewPagerAdapter extends PagerAdapter {

    public ViewPagerActivity$ViewPagerAdapter(ViewPagerActivity viewPagerActivity) {
        super();
        this.activity = viewPagerActivity;
    }

    final ViewPagerActivity activity;

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is the view itself, which is what instantiateItem returns, so an
        // identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        g.a().a(activity.imageUrls.get(position), photoView, activity.createDisplayOptions());

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so each photo fills the pager in both width
        // and height.
        container.addView(photoView, -1, -1);
        d attacher = new d(photoView);
        // A tap listener built with this adapter is registered on the attacher created for the
        // photo view.
        attacher.a(new PhotoTapListener(this));

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the released page's view so the container holds only the pages the pager keeps.
        container.removeView((View) object);
    }
}
