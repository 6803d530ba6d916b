/*
 * Downloads the group picture list for the id in params[0] and saves each picture record with the
 * list's version. It then rebuilds the editor's picture options from all locally stored pictures.
 * doInBackground delegates to fetchPictures, and onPostExecute delegates to onPicturesFetched. The
 * rebuild also runs after a failed request and uses whatever GroupPictureRecord already holds.
 */
package com.norterex.date.ui.calendargroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norterex.date.R;
import com.norterex.date.async.ExecutableTask;
import com.norterex.date.db.record.GroupPictureRecord;
import com.norterex.date.model.GroupPicture;
import com.norterex.date.util.ImageLoaderUtil;

import java.io.IOException;

class FetchPicturesTask extends ExecutableTask<String, Void, GroupPicture> {
    final GroupCreateActivity activity;

    FetchPicturesTask(GroupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected GroupPicture doInBackground(String... params) {
        return fetchPictures(params);
    }

    @Override
    protected void onPostExecute(GroupPicture result) {
        onPicturesFetched(result);
    }

    protected GroupPicture fetchPictures(String... params) {
        GroupPicture result = null;
        try {
            result = activity.apiClient.getApi().getGroupPictureList(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onPicturesFetched(GroupPicture result) {
        super.onPostExecute(result);

        if (result != null && result.result != null && result.result.isOk() && result.pictures != null) {
            for (GroupPicture.PicturesEntity pic : result.pictures) {
                // The image is requested with no listener, so nothing is displayed at this point.
                ImageLoader.getInstance().loadImage(pic.fullPicUrl, ImageLoaderUtil.defaultDisplayOptions(), null);
                GroupPictureRecord.savePicture(pic, result.version);
            }
        }

        activity.pictures = GroupPictureRecord.getAll();
        activity.bindPictureOptions();
        // The default picture is shown only when at least one picture exists and no custom image
        // is set; defaultPictureIndex must be within pictures.
        if (!activity.pictures.isEmpty() && !activity.customImageSet) {
            activity.groupImageView.setImageUrl(activity.pictures.get(activity.defaultPictureIndex).fullPicUrl, R.drawable.avatar_user_default);
        }
    }
}
