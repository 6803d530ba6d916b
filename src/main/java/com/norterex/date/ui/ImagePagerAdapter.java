/*
 * Supplies one zoomable photo page for each image path held by the viewer activity. Each page
 * loads its image through the shared image loader, is added to the pager container at full size,
 * and closes the activity on tap. Destroyed pages are removed from the container, and the returned
 * view itself serves as the page key.
 */
package com.norterex.date.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

class ImagePagerAdapter extends PagerAdapter {

    final ImageViewPagerActivity activity;

    ImagePagerAdapter(ImageViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view =  createPageView(container, position);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity because instantiateItem returns the view itself.
        return view == object;
    }

    public View createPageView(ViewGroup container, int position) {
        PhotoView view = new PhotoView(container.getContext());

        if (activity.isLocal) {
            ImageLoader.getInstance().displayImage("file://"+(String) activity.imageUrls.get(position), view, activity.createDisplayOptions());
        } else {
            String url = ((String) activity.imageUrls.get(position)).split("@")[0];
            ImageLoader.getInstance().displayImage(url, view, activity.createDisplayOptions());
        }

        //让图片填充容器
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The attacher adds the tap detection that triggers the close listener.
        PhotoViewAttacher attacher = new PhotoViewAttacher(view);
        attacher.setOnPhotoTapListener(new CloseOnTapListener(this));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        container.removeView(view);
    }
}
