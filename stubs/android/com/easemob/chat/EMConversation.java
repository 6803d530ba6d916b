// Stand-in for the Easemob chat SDK 2.x conversation (com.easemob.chat.EMConversation).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType { Chat, GroupChat }

    private final String userName;
    private final boolean group;
    /** The live in-memory list, oldest first; adapters hold this very list. */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadCount;

    EMConversation(String userName, boolean group) {
        this.userName = userName;
        this.group = group;
        ChatStore store = EMChatManager.getInstance().store();
        if (store != null) {
            unreadCount = store.count(userName, true);
        }
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The other user's chat name, or the group id. */
    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return group;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.unread = false;
        }
        unreadCount = 0;
        ChatStore store = EMChatManager.getInstance().store();
        if (store != null) {
            store.markAllRead(userName);
        }
    }

    /** The message at this position of the in-memory list; reading it marks it read. */
    public synchronized EMMessage getMessage(int position) {
        EMMessage m = messages.get(position);
        if (m.unread) {
            m.unread = false;
            unreadCount = Math.max(0, unreadCount - 1);
            ChatStore store = EMChatManager.getInstance().store();
            if (store != null) {
                store.update(m);
            }
        }
        return m;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public int getAllMsgCount() {
        ChatStore store = EMChatManager.getInstance().store();
        return store == null ? getMsgCount() : store.count(userName, false);
    }

    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return loadMore(startMsgId, pageSize);
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMore(startMsgId, pageSize);
    }

    /** Reads older stored messages and puts them in front of the in-memory list. */
    private synchronized List<EMMessage> loadMore(String startMsgId, int pageSize) {
        ChatStore store = EMChatManager.getInstance().store();
        List<EMMessage> page = new ArrayList<EMMessage>();
        if (store == null) {
            return page;
        }
        for (EMMessage m : store.load(userName, startMsgId, pageSize)) {
            if (indexOf(m.msgId) < 0) {
                page.add(m);
            }
        }
        messages.addAll(0, page);
        return page;
    }

    /** Adds a message (stored at once), e.g. a new outgoing one in status CREATE. */
    public void addMessage(EMMessage message) {
        add(message, true);
    }

    /** persist=false: the message comes from the store (its unread flag is already counted). */
    synchronized void add(EMMessage message, boolean persist) {
        if (indexOf(message.msgId) >= 0) {
            return;
        }
        messages.add(message);
        if (persist && message.unread) {
            unreadCount++;
        }
        ChatStore store = EMChatManager.getInstance().store();
        if (persist && store != null) {
            store.insert(message, userName, group);
        }
    }

    synchronized EMMessage find(String msgId) {
        int i = indexOf(msgId);
        return i < 0 ? null : messages.get(i);
    }

    private int indexOf(String msgId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).msgId.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
