// Stand-in for the Easemob chat SDK 2.x entry point (com.easemob.chat.EMChat).
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    private volatile boolean appInited;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /** Call once from Application.onCreate: resumes a saved login (store, groups, conversations, polling). */
    public void init(Context context) {
        EMChatManager.getInstance().init(context);
    }

    /** True while a login is saved on this device (survives process restarts) until logout or a conflict. */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    /** Marks the app's start-up sync as done; nothing waits on it in this stand-in. */
    public void setAppInited() {
        appInited = true;
    }
}
