/*
 * Specializes the chat manager for this app. It supplies the app model and notification provider,
 * and registers an SDK event listener during initialization. It also handles the pass-through
 * command messages that the listener dispatches by sender: each handler converts a command into a
 * received text message tagged with a type attribute and imports it into the SDK message store.
 * Some handlers also update local contact or event records, set a preference, or post a refresh
 * event. A list of registered activities tells the listener whether to notify, and account
 * conflict or removal relaunches MainActivity with a flag.
 */
package com.norterex.date.huanxin;

import android.app.Activity;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.enums.MsgTypeEnum;
import com.norterex.date.enums.Relation;
import com.norterex.date.ui.MainActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HuanxinHelper extends EasemobManager {

    /**
     * Set during initialize; holds the listener registered with the chat manager.
     */
    protected EMEventListener eventListener = null;

    @Override
    public HxSdkModel getModel() {
        // Relies on getAppModel's cast, which succeeds when the model field holds the
        // AppHxSdkModel built by createModel.
        return getAppModel();
    }

    /**
     * Registered activities, most recently added first. The event listener treats an empty list as
     * no activity in the foreground, and only then posts system notifications.
     */
    List<Activity> activities = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so an activity appears at most once and a single
        // removeActivity call takes it out.
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }


    @Override
    protected void release() {
        super.release();
    }


    @Override
    protected void initialize() {
        // Base initialization runs before the message listener is registered.
        super.initialize();
        registerEventListener2();
    }

    /**
     * 注册环信消息事件监听
     */
    protected void registerEventListener2() {
        eventListener = new HxEventListener(this);
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    void refreshContacts(String command) {
        MsgTypeEnum msgType = MsgTypeEnum.mapStringToValue(command);
        // Only the contact-list refresh command has an effect here; every other command type is
        // ignored.
        switch (msgType) {
            case CONTACT_LIST_REFRESH: {  //好友同步指令
                CommonUtils.postRefreshEvent();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 把透传消息转换成一条带类型属性的收到的文本消息
     */
    private EMMessage buildReceiveMessage(EMMessage message, String type) {
        // Expects a command message; the command body's action string becomes the text of the new
        // message, and its sender, recipient and time are copied across.
        final CmdMessageBody body = (CmdMessageBody) message.getBody();

        // 插入进数据库的消息就是收到的消息
        EMMessage insert = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // 设置消息内容
        insert.addBody(new TextMessageBody(body.action));
        // 由谁发来的此消息
        insert.setFrom(message.getFrom());
        // 收到这条消息的用户的username，可能是本人，可能是当前用户所在的某个群组
        insert.setTo(message.getTo());
        // 收到时间
        insert.setMsgTime(message.getMsgTime());
        // 这条消息对应的扩展属性信息
        insert.setAttribute("type", type);
        return insert;
    }

    /**
     * Stores the converted command with only the type attribute added, and nothing else is
     * updated.
     */
    private void importMessage2(EMMessage message, String type) {
        final EMMessage insert = buildReceiveMessage(message, type);
        // 把收到的消息写进数据库
        EMChatManager.getInstance().importMessage(insert, true);
    }

    /**
     * 收到透传消息（群消息）
     */
    final void importGroupMessage(EMMessage message, String type) {
        final EMMessage insert = buildReceiveMessage(message, type);
        // Carries the group id over so the stored message keeps it; a missing attribute is stored
        // as an empty string.
        insert.setAttribute("groupId", message.getStringAttribute("groupId", ""));
        // 把收到的消息写进数据库
        EMChatManager.getInstance().importMessage(insert, true);
    }

    /**
     * 收到透传消息（活动）
     */
    final void importEventMessage(EMMessage message, String type) {
        final EMMessage insert = buildReceiveMessage(message, type);
        // 把收到的消息写进数据库
        EMChatManager.getInstance().importMessage(insert, true);

        // The message is imported for every type, but only a cancellation also deletes the local
        // event record.
        MsgTypeEnum msgType = MsgTypeEnum.mapStringToValue(type);
        switch (msgType) {
            case EVENT_CANCEL: {   //活动取消的透传消息
                String eid = message.getStringAttribute("eid", "");
                String initTimeStr = message.getStringAttribute("startDateTimeStamp", "");
                // A result of -1 is taken as unparsable and skips the delete, so an event whose
                // start timestamp cannot be read stays in place.
                long initTime = CommonUtils.parseLongOrDefault(initTimeStr);
                if (-1L != initTime) {
                    EventRecord.delEventByEidAndStartTime(eid, initTime);
                }
            }
            break;
            default:
                break;

        }
    }

    /**
     * 收到透传消息（新用户）
     */
    final void importNewUserMessage(EMMessage message, String type) {
        final EMMessage insert = buildReceiveMessage(message, type);
        // 把收到的消息写进数据库
        EMChatManager.getInstance().importMessage(insert, true);
        // Only the mobile new-user type sets the preference flag; other types are just imported.
        if (MsgTypeEnum.MOBILE_NEW_USER.getTypeValue().equals(type)) {
            PreferenceUtil.putBoolean("share_key_mobile_new_user", true);
        }
    }

    /**
     * 收到透传消息（好友关系）
     */
    final void handleFriendCommand(EMMessage message, String type) {
        MsgTypeEnum msgType = MsgTypeEnum.mapStringToValue(type);
        switch (msgType) {
            case AUTHORIZE: {   //授权的消息
                // Authorization is only stored as a message; no contact record is changed.
                importMessage2(message, type);
            }
            break;
            case DELETE_BY_FRIEND: {   //被好友删除的消息
                // Being deleted by a friend only changes an existing contact's relation: nothing
                // is imported or refreshed, and an unknown uid is ignored.
                updateRelation(message, Relation.SINGLE_MY);
            }
            break;
            case ADD_FRIEND_SUCCESS: {  //添加好友成功的消息
                // If no local contact has this uid, a new one is built from the message instead.
                // The message is then stored and a refresh event posted, so lists pick up the
                // change.
                boolean updated = updateRelation(message, Relation.FRIENDS);
                if (!updated) {
                    ContactRecord.create(ChatManager.parseContactInfo(message));
                }
                importMessage2(message, type);
                CommonUtils.postRefreshEvent();
            }
            break;
            case RE_ADD_BY_FRIEND: {  //重新加上好友
                updateRelation(message, Relation.FRIENDS);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Looks up the contact by the message's uid attribute (an empty string if absent). Returns
     * true only when a record existed and was saved with the new relation value.
     */
    private boolean updateRelation(EMMessage message, Relation relation) {
        boolean updated = false;
        String uid = message.getStringAttribute("uid", "");
        ContactRecord record = ContactRecord.get(uid);
        if (record != null) {
            record.relation = relation.getIntValue();
            record.save();
            updated = true;
        }
        return updated;
    }

    @Override
    protected MessageNotificationProvider createNotificationProvider() {
        return new HxNotificationProvider(this);
    }

    @Override
    protected void onAccountConflict() {
        // NEW_TASK lets the start work when the stored context is not an activity; the boolean
        // extra marks why MainActivity was opened.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String conflict = "account_conflict";
        intent.putExtra(conflict, true);
        context.startActivity(intent);
    }

    @Override
    protected void onAccountRemoved() {
        // Same launch as for a conflict, but flagged with account_removed so the two cases can be
        // told apart.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String removed = "account_removed";
        intent.putExtra(removed, true);
        context.startActivity(intent);
    }


    @Override
    protected HxSdkModel createModel() {
        return new AppHxSdkModel(context);
    }

    public AppHxSdkModel getAppModel() {
        // Throws ClassCastException if the model field holds anything other than an AppHxSdkModel.
        return (AppHxSdkModel) model;
    }


    /**
     * 退出环信服务器
     *
     * @param callBack 回来结果调用方法
     */
    @Override
    public void logout(EMCallBack callBack) {
        // The wrapper null-checks the caller's callback, so logout can be called with null.
        EMCallBack eMCallBack = new HelperCallBackWrapper(this, callBack);
        super.logout(eMCallBack);
    }

}
