// Stand-in for the Easemob chat SDK 2.x group manager (com.easemob.chat.EMGroupManager).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps groups in a map in memory, mirrored to the local ChatStore, and reaches the server only
 * through EMChatManager.callServer, a JSON call to the project's relay, where the real SDK talks
 * to the Easemob chat service; group events likewise arrive from that relay through onServerEvent.
 */
public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The group from memory (see loadAllGroups), or null. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** Reads the group from the relay server; it is not stored (see createOrUpdateLocalGroup). */
    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        JSONObject reply = EMChatManager.getInstance().callServer("group", put(new JSONObject(), "groupId", groupId));
        return EMGroup.fromJson(reply.optJSONObject("group"));
    }

    public EMGroup createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.groupId, group);
        ChatStore store = EMChatManager.getInstance().store();
        if (store != null) {
            store.saveGroup(group);
        }
        return group;
    }

    public void blockGroupMessage(String groupId) throws EaseMobException {
        setBlocked(groupId, true);
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        setBlocked(groupId, false);
    }

    private void setBlocked(String groupId, boolean blocked) throws EaseMobException {
        JSONObject req = put(put(new JSONObject(), "groupId", groupId), "blocked", blocked);
        EMChatManager.getInstance().callServer("block", req);
        EMGroup g = groups.get(groupId);
        if (g != null) {
            g.msgBlocked = blocked;
            createOrUpdateLocalGroup(g);
        }
    }

    /** Loads the stored groups of the logged-in user into memory. */
    public void loadAllGroups() {
        ChatStore store = EMChatManager.getInstance().store();
        groups.clear();
        if (store != null) {
            for (EMGroup g : store.loadGroups()) {
                groups.put(g.groupId, g);
            }
        }
    }

    /** Replaces the local groups with the ones the relay server lists for this user. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        JSONObject reply = EMChatManager.getInstance().callServer("groups", new JSONObject());
        JSONArray a = reply.optJSONArray("groups");
        List<EMGroup> list = new ArrayList<EMGroup>();
        Set<String> ids = new HashSet<String>();
        for (int i = 0; a != null && i < a.length(); i++) {
            EMGroup g = EMGroup.fromJson(a.optJSONObject(i));
            list.add(createOrUpdateLocalGroup(g));
            ids.add(g.groupId);
        }
        for (String id : new ArrayList<String>(groups.keySet())) {
            if (!ids.contains(id)) {
                forget(id);
            }
        }
        return list;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** A group event from the relay server: "userRemoved" (this user left/was removed) or "groupDestroy". */
    void onServerEvent(String kind, String groupId, String groupName) {
        forget(groupId);
        for (GroupChangeListener l : listeners) {
            if ("groupDestroy".equals(kind)) {
                l.onGroupDestroy(groupId, groupName);
            } else {
                l.onUserRemoved(groupId, groupName);
            }
        }
    }

    private void forget(String groupId) {
        groups.remove(groupId);
        ChatStore store = EMChatManager.getInstance().store();
        if (store != null) {
            store.deleteGroup(groupId);
        }
    }

    void clear() {
        groups.clear();
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
