// Stand-in for the Easemob chat SDK 2.x message (com.easemob.chat.EMMessage).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * Holds a message as plain fields that toJson and fromJson turn into JSON for the project's relay
 * server and the local ChatStore, in place of the real SDK's own transport and storage.
 */
public class EMMessage {

    public enum Type { TXT, IMAGE, VOICE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat }

    public Direct direct;
    public volatile Status status;
    public volatile int progress;
    public volatile boolean isAcked;

    final Type type;
    MessageBody body;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    String msgId;
    long msgTime;
    volatile int error;
    volatile boolean listened;
    volatile boolean unread;
    JSONObject attributes = new JSONObject();

    EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.SEND;
        m.status = Status.CREATE;
        m.from = EMChatManager.getInstance().currentUser();
        m.msgId = newMsgId();
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type);
        m.direct = Direct.RECEIVE;
        m.status = Status.SUCCESS;
        m.to = EMChatManager.getInstance().currentUser();
        m.msgId = newMsgId();
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    static String newMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** Sets the receiver: a user name, or a group id for group chat. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The other party: the sender of a received message, the receiver of a sent one. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public int getError() {
        return error;
    }

    public boolean isListened() {
        return listened;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = attributes.opt(key);
        return v == null || v == JSONObject.NULL ? defaultValue : v.toString();
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object v = attributes.opt(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            return Boolean.parseBoolean((String) v);
        }
        return defaultValue;
    }

    public void setAttribute(String key, String value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, boolean value) {
        putAttribute(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        putAttribute(key, value);
    }

    private void putAttribute(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Conversation key: the group id for group chat, else the other party. */
    String conversationId() {
        return chatType == ChatType.GroupChat ? to : getUserName();
    }

    /** The wire/store form. The local file path is kept only in the store. */
    JSONObject toJson(boolean forStore) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("msgId", msgId);
        o.put("type", type.name());
        o.put("chatType", chatType.name());
        o.put("from", from);
        o.put("to", to);
        o.put("time", msgTime);
        o.put("body", body == null ? new JSONObject() : body.toJson(forStore));
        o.put("attrs", attributes);
        return o;
    }

    /** Reads a message sent by someone else (wire form); direct RECEIVE, status SUCCESS, unread. */
    static EMMessage fromJson(JSONObject o) throws JSONException {
        EMMessage m = new EMMessage(Type.valueOf(o.getString("type")));
        m.msgId = o.getString("msgId");
        m.chatType = ChatType.valueOf(o.optString("chatType", ChatType.Chat.name()));
        m.from = o.optString("from", null);
        m.to = o.optString("to", null);
        m.msgTime = o.optLong("time", System.currentTimeMillis());
        m.body = MessageBody.fromJson(m.type, o.optJSONObject("body") == null ? new JSONObject() : o.getJSONObject("body"));
        JSONObject attrs = o.optJSONObject("attrs");
        if (attrs != null) {
            for (Iterator<String> it = attrs.keys(); it.hasNext(); ) {
                String k = it.next();
                m.attributes.put(k, attrs.get(k));
            }
        }
        m.direct = Direct.RECEIVE;
        m.status = Status.SUCCESS;
        m.unread = true;
        return m;
    }

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + from + "->" + to + " " + status + "}";
    }
}
