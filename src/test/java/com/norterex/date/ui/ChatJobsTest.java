/*
 * Drives the app's chat screens end to end under Robolectric. Before each test a fresh user
 * registers on an emulated Phone and becomes friends with a second account that exists only on the
 * test server. That second person sends through ChatRelay.sendText and reads by polling the
 * server's /chat endpoints over HTTP, using the token fetched in setup, so relay depends on
 * twoFriends having run first. Assertions check the screen through Phone, by view id or visible
 * text, and the EMChatManager state the app keeps, such as conversations and unread counts.
 */
package com.norterex.date.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.norterex.date.MyApplication;
import com.norterex.date.Phone;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Account;
import backend.ChatRelay;
import backend.ContactBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * JUnit makes a new instance for each test method, so twoFriends sets the fields below again
 * before every test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private Phone phone;
    /**
     * The signed-in user as the app stored it; its easemobName is the address the other person
     * writes to.
     */
    private AccountRecord me;
    /** The other person, on another phone: plain HTTP calls to the server and the chat relay. */
    private Account other;
    /**
     * Session token from the relay's login reply; while it is null, relay sends the request body
     * unchanged, which is how the login call itself goes out.
     */
    private String otherToken;

    @Before
    public void twoFriends() throws Exception {
        Phone.server();
        // Set before launch, so the app's startup reads it; the next line then waits for the
        // phone-number input.
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch();
        phone.waitFor("et_input_content", 8000);
        // The suffix runs from 1000 to 9998 and always makes an 11-digit number; for example, a
        // random value of 0.5 gives 1000 + 4499 = 5499, so the number is 13500005499.
        SignInTest.register(phone, "1350000" + (1000 + (int) (Math.random() * 8999)), "阿杰");
        me = AccountRecord.getMe();
        // The other account is created directly in the server store and never goes through the
        // app.
        other = Phone.server().store().createAccount("1340000" + (1000 + (int) (Math.random() * 8999)), "小林");
        // Friends, as after an accepted request; opening the contact list brings the contact over.
        ContactBook book = Phone.server().store().part(ContactBook.class);
        // Both directions are written so each side sees the other as a friend.
        book.add(me.uid, other.uid, null);
        book.add(other.uid, me.uid, null);
        ChatRelay.get().addContact(me.easemobName, other.chatName);
        // relay runs with otherToken still null here, so this login body carries only the user and
        // password set here.
        otherToken = relay("login", new JSONObject().put("user", other.chatName).put("password", other.chatPassword))
                .getString("token");
        // The 1.5 s wait gives the contact load time to finish before the test starts.
        phone.tap("消息").menu("添加").waitMs(1500).back();
    }

    /** One call of the other phone's chat client to the relay. */
    private JSONObject relay(String command, JSONObject req) throws Exception {
        if (otherToken != null) {
            req.put("user", other.chatName).put("token", otherToken);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + "/chat/" + command).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(req.toString().getBytes("UTF-8"));
        out.close();
        // getInputStream throws on an HTTP error status, so a failed relay call fails the test
        // instead of returning a body.
        return new JSONObject(read(c.getInputStream()));
    }

    /**
     * Collects the whole stream in memory and decodes it only at the end, so a multi-byte
     * character split across two 4096-byte reads still decodes correctly.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            bytes.write(b, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    /** What reached the other phone since its last poll. */
    private JSONArray otherReceives() throws Exception {
        return relay("poll", new JSONObject()).getJSONArray("messages");
    }

    /** The other person writes to me (or to a group), as their app does. */
    private void otherSays(String to, boolean group, String text) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("uid", other.uid);
        attrs.put("userNick", "小林");
        ChatRelay.get().sendText(to, group, other.chatName, text, null, attrs);
    }

    /**
     * Starts ChatActivity directly from the current activity, skipping the conversation list; the
     * tests pass type 1 with a person's chat name and type 2 with a group id. settle plus a short
     * wait lets the screen come up before views are looked for.
     */
    private Phone openChat(String id, int type) {
        phone.current().startActivity(ChatActivity.createIntent(phone.current(), id, type));
        return phone.settle().waitMs(300);
    }

    /**
     * Only works while a ChatActivity is current; the cast fails otherwise.
     */
    private ChatFragment chat() {
        return (ChatFragment) ((ChatActivity) phone.current()).getSupportFragmentManager().findFragmentById(com.norterex.date.R.id.chat_content);
    }

    /**
     * Badge on the third tab (index 2) of the navigation strip; the tests expect it to show the
     * same unread total as the conversation rows.
     */
    private TextView tabBadge() {
        ViewGroup tabs = (ViewGroup) phone.find("stl_navigation");
        return (TextView) tabs.getChildAt(2).findViewById(com.norterex.date.R.id.tab_badge_count);
    }

    @Test
    public void conversationList() {
        phone.tap("消息").waitMs(300);
        assertNotNull(phone.find("新的好友推荐"));
        assertNotNull(phone.find("新的群组动态会收到通知"));
        assertNotNull(phone.find("新的活动邀请会收到通知"));
        otherSays(me.easemobName, false, "晚上吃饭吗");
        otherSays(me.easemobName, false, "七点见");
        assertTrue(phone.screen(), phone.waitFor("七点见", 5000));
        assertNotNull(phone.screen(), phone.find("小林"));
        // Two messages from one sender make one conversation row with an unread count of 2.
        assertEquals("2", String.valueOf(((TextView) phone.find("unreadMsgNumText")).getText()));
        assertEquals("2", String.valueOf(tabBadge().getText()));

        // Deleting the conversation from its long-press menu also clears its unread messages, so
        // the badge hides and the SDK's unread total drops to 0.
        phone.longTap("七点见").tap("删除该聊天").waitMs(300);
        assertNull(phone.screen(), phone.find("七点见"));
        assertFalse(tabBadge().isShown());
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    @Test
    public void singleChatWithEmoji() throws Exception {
        otherSays(me.easemobName, false, "在吗");
        phone.tap("消息");
        assertTrue(phone.waitFor("在吗", 5000));
        phone.tap("在吗").waitMs(300);
        assertTrue(phone.current() instanceof ChatActivity);
        // Opening the conversation marks its incoming message read.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());

        phone.type("input_edit", "在");
        ((EditText) phone.find("input_edit")).setSelection(1); // the cursor after the typed text
        phone.tap("input_emoji_button").waitMs(400).tap("emoji_item_img");
        String first = String.valueOf(((EditText) phone.find("input_edit")).getText());
        // The emoji is inserted at the cursor as a bracketed tag holding two or three characters,
        // right after the typed character.
        assertTrue(first, first.matches("在\\[.{2,3}\\]"));
        GridView page = (GridView) ((ViewPager) phone.find("chat_emoji_pager")).getChildAt(0);
        // At this point, clicks on items 3 and 20 of the first page must leave the input
        // unchanged; after the panel is closed and reopened below, the same click on item 3 does
        // add text.
        page.performItemClick(page.getChildAt(3), 3, 3);
        page.performItemClick(page.getChildAt(20), 20, 20);
        assertEquals(first, String.valueOf(((EditText) phone.find("input_edit")).getText()));
        // A press in the input closes the emoji panel; the emoji button opens it again.
        phone.press("input_edit", 0, false);
        assertNull(phone.find("emoji_layout"));
        phone.tap("input_emoji_button").waitMs(400);
        assertNotNull(phone.find("emoji_layout"));
        page.performItemClick(page.getChildAt(3), 3, 3);
        String typed = String.valueOf(((EditText) phone.find("input_edit")).getText());
        assertTrue(typed, typed.startsWith(first) && typed.length() > first.length());
        // The other side gets exactly the typed string, emoji tags included. My own bubble is list
        // row 1 because row 0 is the incoming 在吗, and it renders the two tags as two ImageSpans.
        phone.tap("sendButton").waitMs(1500);

        JSONArray got = otherReceives();
        assertEquals(1, got.length());
        assertEquals(typed, got.getJSONObject(0).getJSONObject("body").getString("text"));
        View bubble = chat().getMessageList().getChildAt(1).findViewById(com.norterex.date.R.id.chat_item_content_text);
        assertEquals(2, ((Spanned) ((TextView) bubble).getText()).getSpans(0, typed.length(), ImageSpan.class).length);

        otherSays(me.easemobName, false, "好的");
        assertTrue(phone.waitFor("好的", 5000));
        // A reply that arrives while the chat is open is counted as read at once.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
    }

    /** A calendar group the other person made (the backend makes its chat group), with me in it. */
    private String groupWithMe() throws Exception {
        String chatId = new JSONObject(Phone.call(other, "create_group", "color", "8bc34a", "groupName", "爬山队"))
                .getString("chatGroupId");
        ChatRelay.get().addGroupMembers(chatId, Collections.singletonList(me.easemobName));
        phone.waitMs(1500);
        return chatId;
    }

    @Test
    public void groupChat() throws Exception {
        String chatId = groupWithMe();
        openChat(chatId, 2);
        assertEquals("爬山队", String.valueOf(((TextView) phone.find("toolbar_title")).getText()));
        otherSays(chatId, true, "大家好");
        assertTrue(phone.waitFor("大家好", 5000));
        phone.type("input_edit", "出发").tap("sendButton").waitMs(1500);
        JSONArray all = otherReceives();
        // Takes the last polled message, since earlier traffic may come in the same poll.
        JSONObject got = all.getJSONObject(all.length() - 1);
        // My group message goes out as GroupChat, is addressed to the group id, and carries my
        // nickname as attrs.userNick.
        assertEquals("GroupChat", got.getString("chatType"));
        assertEquals(chatId, got.getString("to"));
        assertEquals("阿杰", got.getJSONObject("attrs").getString("userNick"));
    }

    @Test
    public void sendAndViewPicture() throws Exception {
        // Writes a real 40x30 PNG to external storage so the path given to the picker below names
        // an existing file.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/hill.png");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        openChat(other.chatName, 1);
        phone.tap("plusButton").tap("picButton");
        // answer returns the path as the result of the pick request the app launched; the first
        // recorded outside intent must be ACTION_PICK.
        phone.answer(picture.getPath()).waitMs(2000);
        assertEquals(Intent.ACTION_PICK, phone.outside.get(0).getAction());
        EMMessage sent = chat().conversation.getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        JSONObject got = otherReceives().getJSONObject(0);
        assertEquals("IMAGE", got.getString("type"));
        // No upload percentage remains once the image has been sent.
        assertNull(phone.find("chat_item_progress_percentage"));
        phone.tap("chat_item_content_image").waitMs(500);
        assertTrue(phone.current() instanceof ImageViewPagerActivity);
    }

    @Test
    public void recordSendAndPlayVoice() throws Exception {
        // Recording is done only with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openChat(other.chatName, 1);
        phone.tap("语音");
        View record = phone.find("recordButton");
        long down = SystemClock.uptimeMillis();
        // The down and up events share the same downTime, so they form one gesture; holding about
        // 1.6 s gives a recording whose reported length the test expects to be at least 1.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        phone.waitMs(1600);
        assertTrue(phone.find("voiceView").isShown());
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        phone.waitMs(2000);
        JSONObject got = otherReceives().getJSONObject(0);
        assertEquals("VOICE", got.getString("type"));
        assertTrue(got.getJSONObject("body").getInt("length") >= 1);
        String recorded = ((com.easemob.chat.VoiceMessageBody) chat().conversation.getLastMessage().getBody()).getLocalUrl();
        // Tapping the voice bubble starts HuanxinPlayer, and its static isPlaying flag is read
        // directly.
        phone.tap("chat_item_voice_player").waitMs(300);
        assertTrue(com.norterex.date.huanxin.HuanxinPlayer.isPlaying);
    }

    @Test
    public void resendFailedAndCopy() throws Exception {
        openChat(other.chatName, 1);
        System.setProperty("chat.server.url", "http://127.0.0.1:1");
        try {
            phone.type("input_edit", "路上堵车").tap("sendButton").waitMs(1500);
        } finally {
            System.clearProperty("chat.server.url");
        }
        assertEquals(EMMessage.Status.FAIL, chat().conversation.getLastMessage().status);
        // The failed message's status icon offers 重发; after the resend, the other side's first
        // polled message is this text.
        phone.tap("chat_txt_send_status").tap("重发").waitMs(1500);
        assertEquals("路上堵车", otherReceives().getJSONObject(0).getJSONObject("body").getString("text"));
        phone.longTap("路上堵车").tap("复制");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("路上堵车", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void newMessageInBackgroundNotifies() throws Exception {
        // With the app in the background, one incoming message raises exactly one notification;
        // opening it removes the notification and lands in that chat.
        phone.home();
        otherSays(me.easemobName, false, "明天见");
        phone.waitMs(2000);
        assertEquals(phone.screen(), 1, phone.notes().length);
        phone.openNote(phone.notes()[0]).waitMs(500);
        assertEquals(0, phone.notes().length);
        assertTrue(phone.current() instanceof ChatActivity);
        assertNotNull(phone.find("明天见"));
    }

    @Test
    public void mutedGroupGetsNoMessages() throws Exception {
        String chatId = groupWithMe();
        // Opens the group settings screen directly by class name, with the group id as an extra.
        phone.start("ui.GroupChatSettingActivity", "extra_group_emchat_id=" + chatId).waitMs(1000);
        phone.tap("group_mute_switch").waitMs(1000);
        otherSays(chatId, true, "有人吗");
        phone.waitMs(1500);
        // While the group is muted, no local conversation is created for it at all; after
        // unmuting, the next message is stored as the latest.
        assertNull(EMChatManager.getInstance().getAllConversations().get(chatId));
        phone.tap("group_mute_switch").waitMs(1000);
        otherSays(chatId, true, "集合了");
        phone.waitMs(1500);
        assertEquals("集合了", ((com.easemob.chat.TextMessageBody) EMChatManager.getInstance().getConversation(chatId).getLastMessage().getBody()).getMessage());
    }

    @Test
    public void unreadOver99ShowsDotsAndNoticeReplacesItsRow() {
        // 100 messages, 消息0 to 消息99, push the unread count past 99.
        for (int i = 0; i < 100; i++) {
            otherSays(me.easemobName, false, "消息" + i);
        }
        ChatRelay.get().sendNotice(me.easemobName, ChatRelay.NOTICE_EVENT, "6", "小林邀请你参加爬山", null);
        phone.tap("消息");
        assertTrue(phone.waitFor("消息99", 5000));
        View row = phone.find("消息99");
        // Walks up from the text view to the row that is a direct child of the ListView, so the
        // badge looked up belongs to that row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        // Counts above 99 show as three dots, both in the row and on the tab.
        assertEquals("...", String.valueOf(((TextView) row.findViewById(com.norterex.date.R.id.unreadMsgNumText)).getText()));
        assertEquals("...", String.valueOf(tabBadge().getText()));
        assertTrue(phone.screen(), phone.waitFor("小林邀请你参加爬山", 3000));
        // The event notice takes the place of the invitations row's placeholder text, while the
        // friend-suggestion row keeps its placeholder.
        assertNull(phone.find("新的活动邀请会收到通知"));
        assertNotNull(phone.find("新的好友推荐"));
    }

    @Test
    public void pullDownLoadsOlderMessagesInOrder() throws Exception {
        for (int i = 1; i <= 25; i++) {
            otherSays(me.easemobName, false, "第" + i + "条");
        }
        phone.waitMs(1500);
        // After logging out and signing in again with the code the server recorded in the last 60
        // s, opening the chat loads 20 of the 25 messages.
        CommonUtils.logout(MyApplication.getInstance());
        phone = new Phone().launch();
        phone.waitFor("et_input_content", 5000);
        phone.type("et_input_content", me.phone).tap("tv_send_code").waitFor("et_verification_code", 5000);
        phone.type("et_verification_code", Phone.server().store().codeSentWithin(me.phone, 60000)).tap("tv_login_with_code");
        assertTrue(phone.waitFor("日历", 5000));
        openChat(other.chatName, 1);
        List<EMMessage> shown = chat().conversation.getAllMessages();
        assertEquals(20, shown.size());
        // SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
        // reflection and calling onRefresh does what a pull-down would trigger.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(phone.find("refreshLayout"))).onRefresh();
        phone.waitMs(1500);
        // shown is the conversation's own list, so the same reference now holds all 25 in send
        // order, from 第1条 to 第25条, and the adapter shows all of them.
        assertEquals(25, shown.size());
        for (int i = 0; i < 25; i++) {
            assertEquals("第" + (i + 1) + "条", ((com.easemob.chat.TextMessageBody) shown.get(i).getBody()).getMessage());
        }
        assertEquals(25, chat().getMessageList().getAdapter().getCount());
    }
}
