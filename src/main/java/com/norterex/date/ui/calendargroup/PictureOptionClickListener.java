package com.norterex.date.ui.calendargroup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.R;

/**
 * Marks one preset picture as chosen and shows it as the group image.
 */
class PictureOptionClickListener implements View.OnClickListener {

    final GroupCreateActivity activity;
    final int index;

    PictureOptionClickListener(GroupCreateActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Clears all marks so only the picked option stays highlighted.
        for (ImageView iv : activity.pictureOptionViews) {
            iv.setImageDrawable(null);
        }
        activity.pictureIndex = index;
        // Pictures are shown from the image loader's disk cache
        activity.groupImageView.setImageDrawable(Drawable.createFromPath(ImageLoader
                .getInstance().c()
                .a(activity.pictures.get(activity.pictureIndex).fullPicUrl).getPath()));
        activity.pictureOptionViews[activity.pictureIndex].setImageResource(R.drawable.ic_menu_slideshow_pressed);
        activity.pictureOptionViews[activity.pictureIndex].setBackgroundDrawable(Drawable
                .createFromPath(ImageLoader.getInstance().c()
                        .a(activity.pictures.get(activity.pictureIndex).fullPicUrl).getPath()));
    }
}
