/*
 * Handles a tap on one preset picture in the group editor. It clears every option's marker, stores
 * index in pictureIndex, shows the picture in the group image view and marks the tapped option.
 * activity.pictures must hold an entry at index, as filled by FetchPicturesTask.
 */
package com.norterex.date.ui.calendargroup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.R;

import java.io.File;

class PictureOptionClickListener implements View.OnClickListener {

    final GroupCreateActivity activity;
    final int index;

    PictureOptionClickListener(GroupCreateActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        for (ImageView iv : activity.pictureOptionViews) {
            iv.setImageDrawable(null);
        }
        activity.pictureIndex = index;
        String url = activity.pictures.get(activity.pictureIndex).fullPicUrl;
        // Pictures are shown from the image loader's disk cache; one not downloaded yet is loaded
        // by url instead.
        File cached = ImageLoader.getInstance().getDiskCache().get(url);
        if (cached != null && cached.exists()) {
            activity.groupImageView.setImageDrawable(Drawable.createFromPath(cached.getPath()));
            // Only the cached branch also sets the option's background; when loading by url, only
            // the group image view is updated.
            activity.pictureOptionViews[activity.pictureIndex].setBackgroundDrawable(Drawable
                    .createFromPath(cached.getPath()));
        } else {
            activity.groupImageView.setImageUrl(url, R.drawable.avatar_user_default);
        }
        activity.pictureOptionViews[activity.pictureIndex].setImageResource(R.drawable.ic_menu_slideshow_pressed);
    }
}
