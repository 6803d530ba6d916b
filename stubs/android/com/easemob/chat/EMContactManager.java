// Stand-in for the Easemob chat SDK 2.x contact manager (com.easemob.chat.EMContactManager).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** The chat user names the relay server lists as this user's contacts. */
    public List<String> getContactUserNames() throws EaseMobException {
        JSONObject reply = EMChatManager.getInstance().callServer("contacts", new JSONObject());
        JSONArray a = reply.optJSONArray("contacts");
        List<String> names = new ArrayList<String>();
        for (int i = 0; a != null && i < a.length(); i++) {
            names.add(a.optString(i));
        }
        return names;
    }
}
