/*
 * Receives chat SDK events for the helper and routes them. A new message may raise a notification
 * and is always posted on the event bus. An offline batch may raise a grouped notification. A
 * command message is dispatched by sender account to one of the helper's import or update
 * handlers, then posted to the bus as well.
 */
package com.norterex.date.huanxin;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.norterex.date.event.EventBusHolder;
import com.norterex.date.event.MessageEvent;

import java.util.List;

class HxEventListener implements EMEventListener {

    final HuanxinHelper owner;

    HxEventListener(HuanxinHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // 离线消息事件的数据是消息列表，不是单条消息
        EMMessage message = null;
        String FROM = null;
        // Only single-message events yield a message and sender; for an offline batch both stay
        // null, since its data is a list.
        if (event.getData() instanceof EMMessage) {
            message = (EMMessage) event.getData();
            FROM = message.getFrom();
        }
        System.out.println("MyHxSdkHelper FROM : " + FROM);
        switch (event.getEvent()) {
            case EventNewMessage:
                System.out.println("MyHxSdkHelper EventNewMessage");
                // A notification is raised only when no activity is registered with the helper;
                // the bus post happens either way.
                if (owner.activities.size() <= 0) {//如果Activity不在前台
                    EasemobManager.getInstance().getNotifier().notifyNewMessage(message);
                }
                EventBusHolder.getBus().post(new MessageEvent(message));
                break;
            case EventOfflineMessage:
                System.out.println("MyHxSdkHelper EventOfflineMessage");
                if (owner.activities.size() <= 0) {//如果Activity不在前台
                    // Offline messages are only notified, and only when no activity is registered;
                    // they are never posted to the event bus.
                    List<EMMessage> offlineMessage = (List<EMMessage>) event.getData();
                    EasemobManager.getInstance().getNotifier().notifyNewMessages(offlineMessage);
                }
                break;
            case EventNewCMDMessage: {
                // The sender picks the handler. Checks run in order, and anything not from one of
                // the four special accounts is treated as a friend-relation command.
                String command = ChatManager.getMessageType(message);
                if (ChatManager.isSpecialAccountOne(FROM)) { //透传消息通知更新好友列表
                    owner.refreshContacts(command);
                } else if (ChatManager.isSpecialAccountTwo(FROM)) { //群消息
                    owner.importGroupMessage(message, command);
                } else if (ChatManager.isSpecialAccountThree(FROM)) {  //新用户
                    owner.importNewUserMessage(message, command);
                } else if (ChatManager.isSpecialAccountFour(FROM)) { //活动的消息
                    owner.importEventMessage(message, command);
                } else {  //好友关系的处理
                    owner.handleFriendCommand(message, command);
                }
                // Posted after the handler has run, so subscribers see any records or stored
                // messages it changed.
                EventBusHolder.getBus().post(new MessageEvent(message, true));
                break;
            }
            default:
                break;
        }
    }
}
