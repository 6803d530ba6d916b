/*
 * onInit stores the context, asks the subclass for the settings model, starts the SDK, and then
 * wires the notifier and connection listener. getModel and getNotifier return null until onInit
 * runs. Group and contact loads each start a background thread. A loading flag makes a second
 * request ignored while one is running. logout clears all four flags and the model's synced state
 * before signing out.
 */
package com.norterex.date.huanxin;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * 聊天 SDK 的初始化、登录状态与同步状态；HuanxinHelper 是它的唯一实现
 */
public abstract class EasemobManager {

    private static EasemobManager instance;

    protected Context context;
    HxSdkModel model;
    HxNotifier notifier;

    boolean groupsLoaded;
    boolean groupsLoading;
    boolean contactsLoaded;
    boolean contactsLoading;

    protected EasemobManager() {
        // Each new instance replaces the previous one, so getInstance returns the most recently
        // built subclass, or null before any exists.
        instance = this;
    }

    public static EasemobManager getInstance() {
        return instance;
    }

    /** 由 MyApplication 在启动时调用 */
    public void onInit(Context ctx) {
        context = ctx;
        // The model must exist before initialize runs and before release, which calls
        // setGroupSynced on it.
        model = createModel();
        EMChat.getInstance().init(ctx);
        initialize();
    }

    protected void initialize() {
        notifier = new HxNotifier().init(context);
        notifier.setNotificationProvider(createNotificationProvider());
        EMChatManager.getInstance().addConnectionListener(new ConnectionStateListener(this));
        if (isLoggedIn()) {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        }
    }

    protected void release() {
        groupsLoaded = false;
        groupsLoading = false;
        contactsLoaded = false;
        contactsLoading = false;
        model.setGroupSynced(false);
        model.setContactSynced(false);
    }

    protected abstract HxSdkModel createModel();

    protected abstract MessageNotificationProvider createNotificationProvider();

    public HxSdkModel getModel() {
        return model;
    }

    public HxSdkModel getSdkModel() {
        return getModel();
    }

    public HxNotifier getNotifier() {
        return notifier;
    }

    public boolean isLoggedIn() {
        return EMChat.getInstance().isLoggedIn();
    }

    public void logout(EMCallBack callBack) {
        release();
        // The flags are reset before the SDK logout starts, so isGroupsLoaded reports false even
        // if the logout then fails.
        EMChatManager.getInstance().logout(new CallBackWrapper(this, callBack));
    }

    protected void onAccountConflict() {
    }

    protected void onAccountRemoved() {
    }

    protected void handleDisconnected(int errorCode) {
    }

    protected void handleConnected() {
    }

    public boolean isGroupsLoaded() {
        return groupsLoaded;
    }

    public boolean isContactsLoaded() {
        return contactsLoaded;
    }

    public void setGroupsLoaded(boolean loaded) {
        groupsLoaded = loaded;
    }

    public void setContactsLoaded(boolean loaded) {
        contactsLoaded = loaded;
    }

    public void onSyncCompleted() {
        EMChat.getInstance().setAppInited();
    }

    /** 从服务器取群组 */
    public synchronized void loadGroups(EMCallBack callBack) {
        // A call made while a load is running returns without starting a thread or calling its
        // callback.
        if (groupsLoading) {
            return;
        }
        groupsLoading = true;
        new GroupLoadThread(this, callBack).start();
    }

    /** 从服务器取好友 */
    public synchronized void loadContacts(EMValueCallBack<List<String>> callBack) {
        if (contactsLoading) {
            return;
        }
        contactsLoading = true;
        new ContactLoadThread(this, callBack).start();
    }
}
