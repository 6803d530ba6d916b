// Stand-in for the Easemob chat SDK 2.x group change listener (com.easemob.chat.GroupChangeListener); only the two callbacks the app uses.
package com.easemob.chat;

public interface GroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroy(String groupId, String groupName);
}
