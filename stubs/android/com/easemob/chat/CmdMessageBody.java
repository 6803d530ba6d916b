// Stand-in for the Easemob chat SDK 2.x command body (com.easemob.chat.CmdMessageBody).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    JSONObject toJson(boolean withLocalPath) throws JSONException {
        return new JSONObject().put("action", action);
    }
}
