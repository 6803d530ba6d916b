// Stand-in for the Easemob chat SDK 2.x group (com.easemob.chat.EMGroup).
package com.easemob.chat;

import org.json.JSONObject;

public class EMGroup {

    final String groupId;
    String groupName;
    String description;
    boolean msgBlocked;

    EMGroup(String groupId, String groupName, String description, boolean msgBlocked) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description == null ? "" : description;
        this.msgBlocked = msgBlocked;
    }

    static EMGroup fromJson(JSONObject o) {
        return new EMGroup(o.optString("id"), o.optString("name", ""), o.optString("description", ""),
                o.optBoolean("msgBlocked", false));
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The backend sets "1" for an event chat and "2" for a calendar group chat. */
    public String getDescription() {
        return description;
    }

    public boolean getMsgBlocked() {
        return msgBlocked;
    }

    public boolean isMsgBlocked() {
        return msgBlocked;
    }
}
