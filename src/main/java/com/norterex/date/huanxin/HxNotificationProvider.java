/*
 * Builds the title, text and tap intent for message notifications. Title and text depend on
 * whether the message is a single or group chat. The intent opens event details for messages from
 * the fourth special account, and otherwise a chat screen for the sender or the group.
 */
package com.norterex.date.huanxin;

import android.content.Intent;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.norterex.date.ui.ChatActivity;
import com.norterex.date.ui.EventDetailActivity;

class HxNotificationProvider implements MessageNotificationProvider {

    final HuanxinHelper owner;

    HxNotificationProvider(HuanxinHelper owner) {
        this.owner = owner;
    }

    @Override
    public String getMessageTitle(EMMessage message) {
        // Stays null for a message that is neither a single nor a group chat, or whose group is
        // not known locally.
        String title = null;
        if (ChatManager.isSingleChat(message)) {
            //如果是单聊显示对方用户昵称
            title = getSenderNick(message);
        } else if (ChatManager.isGroupChat(message)) {
            //如果是群聊则显示群名称
            EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
            if (group != null) {
                title = group.getGroupName();
            }
        }
        return title;
    }

    @Override
    public String getMessageContent(EMMessage message) {
        String messagePreview = ChatManager.getMessagePreview(message);
        EMMessage.Type mesType = message.getType();
        if (mesType == EMMessage.Type.TXT) {
            // Bracketed tokens of two or three characters become a sticker marker: for example,
            // hi[ab] turns into hi[表情], while [abcd] is left as is.
            messagePreview = messagePreview.replaceAll("\\[.{2,3}\\]", "[表情]");
        }
        if (ChatManager.isGroupChat(message)) {
            //如果是群聊消息，则需要显示发送人
            String senderNick = getSenderNick(message);
            if (senderNick != null) {
                // For example, sender nick Ann and preview hello give Ann:hello; with no nick the
                // prefix is skipped.
                messagePreview = senderNick + ":" + messagePreview;
            }
        }
        return messagePreview;
    }

    @Override
    public Intent getIntent(EMMessage message) {
        Intent intent = null;
        if (ChatManager.isSpecialAccountFour(message.getFrom())) {
            // Missing attributes are passed on as empty strings.
            String eid = message.getStringAttribute("eid", "");
            String dateTimeStamp = message.getStringAttribute("startDateTimeStamp", "");
            intent = EventDetailActivity.newIntentByStartDate(owner.context, eid, dateTimeStamp);
        } else if (message.getChatType() == EMMessage.ChatType.Chat) {
            // Single chats open with the sender's id and mode 1, group chats with the group id
            // from getTo and mode 2; any other chat type returns null.
            intent = ChatActivity.createIntent(owner.context, message.getFrom(), 1);
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            intent = ChatActivity.createIntent(owner.context, message.getTo(), 2);
        }
        return intent;
    }

    private String getSenderNick(EMMessage message) {
        // Prefers the name ChatManager resolves, then falls back to the userNick attribute carried
        // on the message; the result may still be null.
        String displayName = ChatManager.getSenderDisplayName(message);
        if (displayName == null) {
            displayName = message.getStringAttribute("userNick", null);
        }
        return displayName;
    }
}
