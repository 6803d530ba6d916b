// Stand-in for the Easemob chat SDK 2.x file body (com.easemob.chat.FileMessageBody).
package com.easemob.chat;

import com.easemob.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Keeps the attachment's local path, server URL and name as plain fields carried in the relay's
 * JSON form, where the local path is written only for the store.
 */
public abstract class FileMessageBody extends MessageBody {

    String localUrl;
    String remoteUrl;
    String fileName;
    volatile EMCallBack downloadCallback;

    FileMessageBody(File file) {
        if (file != null) {
            localUrl = file.getAbsolutePath();
            fileName = file.getName();
        }
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** Gets the progress/success/error of a download of this attachment (see EMChatManager.asyncFetchMessage). */
    public void setDownloadCallback(EMCallBack callback) {
        this.downloadCallback = callback;
    }

    JSONObject fileFields(boolean withLocalPath) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("url", remoteUrl);
        o.put("name", fileName);
        if (withLocalPath) {
            o.put("local", localUrl);
        }
        return o;
    }

    void readFileFields(JSONObject o) {
        remoteUrl = o.optString("url", null);
        fileName = o.optString("name", null);
        localUrl = o.optString("local", null);
    }
}
