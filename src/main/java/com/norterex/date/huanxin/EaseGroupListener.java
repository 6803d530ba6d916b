/*
 * Only onUserRemoved and onGroupDestroy get empty bodies here. Any other GroupChangeListener
 * callbacks are left for subclasses to implement.
 */
package com.norterex.date.huanxin;

import com.easemob.chat.GroupChangeListener;

/**
 * 群组变化监听的空实现，子类只覆写关心的回调
 */
public abstract class EaseGroupListener implements GroupChangeListener {

    @Override
    public void onUserRemoved(String groupId, String groupName) {
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
    }
}
