/*
 * Binds one conversation-list row per item. Three placeholder items show a fixed title, icon and
 * hint, with time, resend and unread hidden. Conversations matched by the three isSpecialAccount
 * checks show a fixed title and icon beside the last message summary. Any other conversation takes
 * its name and avatar from the group, the contact record or the last message's attributes, and
 * also shows the time and a resend mark. Every non-placeholder row shows an unread count.
 */
package com.norterex.date.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.huanxin.ChatManager;
import com.norterex.date.model.MessageItem;
import com.norterex.date.util.DateUtil;
import com.norterex.date.util.EmojiUtils;
import com.norterex.date.view.CircularAvatarView;

public class ConversationListAdapter extends BaseListAdapter<MessageItem> {

    private Context context;

    public ConversationListAdapter(LayoutInflater inflater) {
        super(inflater, R.layout.item_conversation);
        // Set after super returns, since the base constructor calls getViewIds; bindView, which
        // needs the context, only runs later.
        context = inflater.getContext();
    }

    @Override
    protected int[] getViewIds() {
        // Indices 0 to 5 in this array are the findView indices used in bindView.
        return new int[] {
                R.id.avatarView, R.id.conversationNameText, R.id.contentText,
                R.id.unreadMsgNumText, R.id.timeText, R.id.resendView
        };
    }

    @Override
    protected void bindView(int position, MessageItem item) {
        CircularAvatarView avatarView = findView(0, CircularAvatarView.class);
        TextView nameText = findView(1, TextView.class);
        TextView contentText = findView(2, TextView.class);
        TextView unreadText = findView(3, TextView.class);
        TextView timeText = findView(4, TextView.class);
        View resendView = findView(5, View.class);
        // Each branch sets the visibility of the time, resend and unread views, or leaves unread
        // to the shared block below, so a recycled row never keeps a mark from an earlier item.
        if (item.isNewFriendEmptyItem()) {
            nameText.setText(R.string.title_new_friends);
            avatarView.setAvatar(R.drawable.ic_msg_new_friend);
            contentText.setText("新的好友推荐");
            timeText.setVisibility(View.GONE);
            resendView.setVisibility(View.GONE);
            unreadText.setVisibility(View.GONE);
        } else if (item.isGroupNotifyEmptyItem()) {
            nameText.setText(R.string.title_group_notify);
            avatarView.setAvatar(R.drawable.ic_msg_group_notify);
            contentText.setText("新的群组动态会收到通知");
            timeText.setVisibility(View.GONE);
            resendView.setVisibility(View.GONE);
            unreadText.setVisibility(View.GONE);
        } else if (item.isEventNotifyEmptyItem()) {
            nameText.setText(R.string.title_event_notify);
            avatarView.setAvatar(R.drawable.ic_msg_event_notify);
            contentText.setText("新的活动邀请会收到通知");
            timeText.setVisibility(View.GONE);
            resendView.setVisibility(View.GONE);
            unreadText.setVisibility(View.GONE);
        } else {
            EMConversation conversation = item.getConversation();
            String contactName = conversation.getUserName();
            EMMessage emMessage = conversation.getLastMessage();
            // The summary is shown as plain text for the special accounts and is converted to
            // emoji spans only for ordinary conversations.
            String content = ChatManager.getMessageSummary(emMessage);
            // Special accounts hide time and resend but still reach the unread count below.
            if (ChatManager.isSpecialAccountThree(contactName)) {
                nameText.setText(R.string.title_new_friends);
                avatarView.setAvatar(R.drawable.ic_msg_new_friend);
                contentText.setText(content);
                timeText.setVisibility(View.GONE);
                resendView.setVisibility(View.GONE);
            } else if (ChatManager.isSpecialAccountTwo(contactName)) {
                // 群推送消息
                nameText.setText(R.string.title_group_notify);
                avatarView.setAvatar(R.drawable.ic_msg_group_notify);
                contentText.setText(content);
                timeText.setVisibility(View.GONE);
                resendView.setVisibility(View.GONE);
            } else if (ChatManager.isSpecialAccountFour(contactName)) {
                // 活动推送消息
                nameText.setText(R.string.title_event_notify);
                avatarView.setAvatar(R.drawable.ic_msg_event_notify);
                contentText.setText(content);
                timeText.setVisibility(View.GONE);
                resendView.setVisibility(View.GONE);
            } else {
                if (conversation.isGroup()) {
                    // Falls back to the raw conversation id when the group is not known locally.
                    EMGroup group = EMGroupManager.getInstance().getGroup(contactName);
                    avatarView.setAvatar(R.drawable.ic_msg_group_default);
                    nameText.setText(group != null ? group.getGroupName() : contactName);
                } else {
                    ContactRecord contactRecord = ContactRecord.getByEMName(contactName);
                    if (contactRecord != null) {
                        avatarView.setAvatar(contactRecord.avatar, contactRecord.getDisplayName());
                        nameText.setText(contactRecord.getDisplayName());
                    } else {
                        // ContactRecord中暂无该User的信息，从消息中获取
                        String uid = emMessage.getStringAttribute("uid", "");
                        String userNick = emMessage.getStringAttribute("userNick", "");
                        // Both attributes default to an empty string when the message lacks them,
                        // so buildAvatarUrl then receives an empty uid and the name may be blank.
                        avatarView.setAvatar(ChatManager.buildAvatarUrl(uid), userNick);
                        nameText.setText(userNick);
                    }
                }
                contentText.setText(EmojiUtils.getSmiledText(context, content), TextView.BufferType.SPANNABLE);
                // 设置消息时间
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DateUtil.formatRelativeTime(emMessage.getMsgTime()));
                // The resend mark appears only when the last message was sent from this side and
                // its status is FAIL; a received or still pending message hides it.
                if(emMessage.direct == EMMessage.Direct.SEND && emMessage.status == EMMessage.Status.FAIL){
                    resendView.setVisibility(View.VISIBLE);
                }else{
                    resendView.setVisibility(View.GONE);
                }
            }
            // Shared by the special-account and ordinary branches; placeholder items never reach
            // this point.
            int unreadNum = conversation.getUnreadMsgCount();
            if(unreadNum > 0) {
                unreadText.setVisibility(View.VISIBLE);
                // Counts up to 99 are shown as digits and larger ones as an ellipsis: 7 shows 7,
                // 99 shows 99, and 100 shows the ellipsis.
                unreadText.setText(unreadNum <= 99 ? String.valueOf(unreadNum) : "...");
            } else {
                unreadText.setVisibility(View.GONE);
            }
        }
    }

}
