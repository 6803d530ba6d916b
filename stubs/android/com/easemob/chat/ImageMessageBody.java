// Stand-in for the Easemob chat SDK 2.x image body (com.easemob.chat.ImageMessageBody).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

    String thumbnailUrl;

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    /** The relay server keeps one copy of each image, so the thumbnail URL is the file's URL. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    JSONObject toJson(boolean withLocalPath) throws JSONException {
        return fileFields(withLocalPath).put("thumb", thumbnailUrl);
    }
}
