/*
 * Static helpers that turn Easemob messages into display text and contact data, classify chat
 * types, match four fixed account ids and list conversations. getRecentConversations collects
 * every conversation that has messages, pairs each with its last message time while holding the
 * SDK's conversation table lock, then sorts the pairs newest first with
 * ConversationTimeComparator. The two text helpers follow one rule: a text body gives its own
 * text, images and voice get bracketed labels, and every other type keeps the generic placeholder.
 */
package com.norterex.date.huanxin;

import android.util.Pair;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.enums.MsgTypeEnum;
import com.norterex.date.huanxin.model.HuanxinContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * static helpers for Easemob messages and conversations
 */
public class ChatManager {

	/**
	 * A null message gives an empty string. The TXT branch casts the body to TextMessageBody and
	 * falls back to the placeholder when the text is null.
	 */
	public static String getMessageSummary(EMMessage message) {
		if (message == null){
			return "";
		}
		String lastMsgSummary = "[发来一条消息]";
		switch (message.getType()) {
			case TXT:
				lastMsgSummary = ((TextMessageBody) message.getBody()).getMessage();
				if (lastMsgSummary == null){
					lastMsgSummary = "[发来一条消息]";
				}
				break;
			case IMAGE:
				lastMsgSummary = "[图片]";
				break;
			case VOICE:
				lastMsgSummary = "[语音]";
				break;
		}
		return lastMsgSummary;
	}
	
	/**
	 * Same rules as getMessageSummary; only the image and voice labels differ, worded as full
	 * sentences.
	 */
	public static String getMessagePreview(EMMessage message){
		if (message == null){
			return "";
		}
		String lastMsgSummary = "[发来一条消息]";
		switch (message.getType()) {
			case TXT:
				lastMsgSummary = ((TextMessageBody) message.getBody()).getMessage();
				if (lastMsgSummary == null){
					lastMsgSummary = "[发来一条消息]";
				}
				break;
			case IMAGE:
				lastMsgSummary = "[发来一张图片]";
				break;
			case VOICE:
				lastMsgSummary = "[发来一段语音]";
				break;
		}
		return lastMsgSummary;
	}
	
	/**
	 * Both chat type checks read the chat type directly, so a null message throws; a message
	 * matches at most one of them.
	 */
	public static boolean isSingleChat(EMMessage message){
		return message.getChatType() == EMMessage.ChatType.Chat;
	}
	
	public static boolean isGroupChat(EMMessage message){
		return message.getChatType() == EMMessage.ChatType.GroupChat;
	}
	
	/**
	 * The user id is inserted between a fixed prefix and a fixed size suffix as given, without
	 * encoding.
	 */
	public static String buildAvatarUrl(String userId){
		return "http://pic.avatar-host.example/avatar/" + userId + "@0e_200w_200h_0c_0i_0o_100Q_1x.jpg";
	}
	
	/**
	 * A locally stored contact found by the sender's Easemob name wins; otherwise the userNick
	 * attribute on the message is used, or an empty string when it is absent.
	 */
	public static String getSenderDisplayName(EMMessage message) {
		ContactRecord record = ContactRecord.getByEMName(message.getFrom());
		if (record != null) {
			return record.getDisplayName();
		}
		return message.getStringAttribute("userNick", "");
	}
	
	/**
	 * Each level gives three two-space units, capped at level 8: level 2 gives 6 units (12
	 * spaces), level 10 is clamped to 24 units (48 spaces), and zero or negative levels give an
	 * empty string.
	 */
	public static String indent(int level) {
		int maxIndent = 8;
		if (level < maxIndent) {
			level *= 3;
		} else {
			level = maxIndent * 3;
		}
		StringBuilder space = new StringBuilder();
		for (int i = 0; i < level; i++) {
			space.append("  ");
		}
		return space.toString();
	}
	
	/**
	 * Each attribute maps to the field of the same name; an attribute the message lacks becomes an
	 * empty string, never null.
	 */
	public static HuanxinContact parseContactInfo(EMMessage message){
		HuanxinContact contact = new HuanxinContact();
		contact.inviteId = message.getStringAttribute("inviteId", "");
		contact.smartAlarmSwitch = message.getStringAttribute("smartAlarmSwitch", "");
		contact.relation = message.getStringAttribute("relation", "");
		contact.noteName = message.getStringAttribute("noteName", "");
		contact.school = message.getStringAttribute("school", "");
		contact.city = message.getStringAttribute("city", "");
		contact.avatar = message.getStringAttribute("avatar", "");
		contact.email = message.getStringAttribute("email", "");
		contact.phone = message.getStringAttribute("phone", "");
		contact.gender = message.getStringAttribute("gender", "");
		contact.userNick = message.getStringAttribute("userNick", "");
		contact.company = message.getStringAttribute("company", "");
		contact.prov = message.getStringAttribute("prov", "");
		contact.birthday = message.getStringAttribute("birthday", "");
		contact.friendSwitch = message.getStringAttribute("friendSwitch", "");
		contact.inviteMemo = message.getStringAttribute("inviteMemo", "");
		contact.inviteStatus = message.getStringAttribute("inviteStatus", "");
		contact.easemobName = message.getStringAttribute("easemobName", "");
		contact.uid = message.getStringAttribute("uid", "");
		contact.motto = message.getStringAttribute("motto", "");
		return contact;
	}
	
	/**
	 * The app's own message kind is in the custom type attribute, not the SDK message type; when
	 * it is absent, an empty string is what getMsgTypeEnum hands to MsgTypeEnum.mapStringToValue.
	 */
	public static String getMessageType(EMMessage message){
		return message.getStringAttribute("type", "");
	}
	
	public static MsgTypeEnum getMsgTypeEnum(EMMessage message){
		return MsgTypeEnum.mapStringToValue(getMessageType(message));
	}
	
	/**
	 * Each of the four checks compares a name with one fixed id, calling equals on the constant,
	 * so a null name gives false. HxNotifier uses the second and third checks to suppress alerts.
	 */
	public static boolean isSpecialAccountOne(String emName){
		return "c9d0f7474ac59815a31e50333df493f2".equals(emName);
	}
	
	public static boolean isSpecialAccountTwo(String emName){
		return "d1df2f72565b9daff13c195f97fc4735".equals(emName);
	}
	
	public static boolean isSpecialAccountThree(String emName){
		return "36a4338f5bb40ebcc071c298c6a357d4".equals(emName);
	}
	
	public static boolean isSpecialAccountFour(String emName){
		return "bc97644c819236445d7ab3efc0d8ba6e".equals(emName);
	}
	
	public static void deleteConversation2(String username){
		EMChatManager.getInstance().deleteConversation(username);
	}
	
	/**
	 * 获取所有有消息的会话，按最后一条消息时间倒序排列
	 */
	public static List<Pair<Long, EMConversation>> getRecentConversations(){
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		/**
		 * lastMsgTime will change if there is new message,
		 * so hold the lock while reading the timestamps of last messages.
		 */
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		// Hashtable's own methods lock on the table, so holding it here keeps other threads out
		// while values() is iterated and each time is read.
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() > 0) {//skip empty conversations, they have no last message
					EMMessage lastMessage = conversation.getLastMessage();
					sortList
							.add(new Pair<Long, EMConversation>(lastMessage.getMsgTime(), conversation));
				}
			}
		}
		// A failing sort is only printed, and the list comes back in whatever order it then has.
		try {
			sortConversations(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sortList;
	}

	private static void sortConversations(List<Pair<Long, EMConversation>> sortList) {
		Collections.sort(sortList, new ConversationTimeComparator());
	}
	
}
