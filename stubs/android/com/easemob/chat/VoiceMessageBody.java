// Stand-in for the Easemob chat SDK 2.x voice body (com.easemob.chat.VoiceMessageBody).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {

    private final int length;

    public VoiceMessageBody(File voiceFile, int lengthSeconds) {
        super(voiceFile);
        this.length = lengthSeconds;
    }

    public int getLength() {
        return length;
    }

    @Override
    JSONObject toJson(boolean withLocalPath) throws JSONException {
        return fileFields(withLocalPath).put("length", length);
    }
}
