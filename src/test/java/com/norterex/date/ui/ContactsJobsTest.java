/*
 * Exercises contact features end to end: sorting and sections of the friend list, the contact
 * detail screen, adding friends from the phone book, by number or by invite, accepting requests,
 * creating a group, and picking friends for a quick event, plus two direct checks of the sorting
 * and phone-number rules. A ContentProvider registered under the ContactsContract authority serves
 * whatever rows a test puts in PhoneBook.ROWS. Server state is read and changed through the test
 * Store and its ContactBook, and until polls these while the app works asynchronously. Tests that
 * need a user call signIn first, which sets phone and me.
 */
package com.norterex.date.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;

import com.norterex.date.MyApplication;
import com.norterex.date.Phone;
import com.norterex.date.R;
import com.norterex.date.db.record.ContactRecord;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.PinyinUtil;
import com.norterex.date.util.PreferenceUtil;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.ContactBook;
import backend.Store;

import static com.norterex.date.Phone.call;
import static com.norterex.date.Phone.newNumber;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /** The phone book: rows of {display_name, data1}, as ContactsContract's phone table gives them. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static, so a test can fill it before the app queries; phoneBook clears it before each
         * test so rows never carry over.
         */
        static final List<String[]> ROWS = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"display_name", "data1"});
            for (String[] row : ROWS) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Phone phone;
    private Account me;
    private Store store;
    private ContactBook book;

    @Before
    public void phoneBook() {
        PhoneBook.ROWS.clear();
        // Registered under ContactsContract.AUTHORITY so contact queries made through the resolver
        // reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        store = Phone.server().store();
        book = store.part(ContactBook.class);
    }

    /** The app's background tasks finish while this test's account is still signed in. */
    @After
    public void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (phone != null && until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty())) {
            phone.waitMs(100);
        }
    }

    private void signIn() {
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch();
        assertTrue(phone.waitFor("et_input_content", 10000));
        String number = newNumber();
        SignInTest.register(phone, number, "阿杰");
        // me is the server's record of the user just registered in the app, found by its number.
        me = store.accountByPhone(number);
    }

    /** Another person's account, registered as their own phone would. */
    private Account other(String nick) {
        return store.createAccount(newNumber(), nick);
    }

    /**
     * Both directions are written for each account, so each side sees the other as a friend.
     */
    private void befriend(Account... others) {
        for (Account o : others) {
            book.add(me.uid, o.uid, null);
            book.add(o.uid, me.uid, null);
        }
    }

    /** Waits (up to 10 s) until the condition holds, as the app and the server do their work. */
    private boolean until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            phone.waitMs(100);
        }
        return done.getAsBoolean();
    }

    private static List<String> names(List<ContactRecord> records) {
        List<String> l = new ArrayList<String>();
        for (ContactRecord r : records) {
            l.add(r.getDisplayName());
        }
        return l;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void contactListIsSortedByPinyinWithSections() {
        signIn();
        befriend(other("张三"), other("bob"), other("李四"));
        phone.tap("我的").waitMs(300).tap("通讯录");
        assertTrue(phone.waitFor("张三", 5000));
        ContactListActivity list = (ContactListActivity) phone.current();
        // Latin and Chinese names sort together by initial letter: bob, then 李四, then 张三.
        assertEquals(Arrays.asList("bob", "李四", "张三"), names(list.adapter.getItems()));
        assertNotNull(phone.find("L"));
        assertEquals(2, list.adapter.getPositionForSection(25));
        assertEquals(1, list.adapter.getPositionForSection(12));
    }

    @Test
    public void contactDetailRenamesAuthorizesChatsAndDeletes() {
        signIn();
        Account b = other("王五");
        befriend(b);
        // The phone book lists b's number under a different name from b's nickname.
        PhoneBook.ROWS.add(new String[] {"小王", b.phone});
        phone.tap("消息").waitMs(300).menu("添加");
        assertTrue(phone.waitFor("王五", 5000));
        phone.tap("王五");
        assertTrue(phone.waitFor("发消息", 5000));
        assertEquals(b.phone, phone.text("phone"));
        // The avatar opens full screen; a tap beside the picture closes it.
        phone.tap("avatar");
        android.app.Dialog avatar = ShadowDialog.getLatestDialog();
        assertTrue(avatar.isShowing());
        ((View) avatar.findViewById(R.id.imageview).getParent()).performClick();
        phone.settle();
        assertFalse(avatar.isShowing());
        phone.tap("noteRL").type("edit_note", "老王").tap("确定");
        // The note is saved on the server first; the detail screen then shows it in place of the
        // nickname.
        assertTrue(until(() -> "老王".equals(book.noteName(me.uid, b.uid))));
        assertTrue(until(() -> phone.find("nick") != null && "老王".equals(phone.text("nick"))));
        phone.tap("authorizeSwitch");
        assertTrue(until(() -> book.isAuthorized(me.uid, b.uid)));
        assertTrue(phone.waitFor("发消息", 5000));
        phone.tap("发消息");
        assertTrue(phone.current() instanceof ChatActivity);
        phone.back();
        phone.menu("删除好友").tap("确定");
        // Deleting the friend leaves the store relation at SINGLE_HIS rather than removing it.
        assertTrue(until(() -> book.relation(me.uid, b.uid) == ContactBook.SINGLE_HIS));
    }

    @Test
    public void addContactFromPhoneBookSearchAndWeChat() {
        signIn();
        Account b = other("赵六");
        Account c = other("钱七");
        // The number is stored with +86 and spaces, so 13812345678 would read "+86 138 12345678";
        // tapping 添加 must still reach b, as the FRIENDS check below shows.
        PhoneBook.ROWS.add(new String[] {"老赵", "+86 " + b.phone.substring(0, 3) + " " + b.phone.substring(3)});
        phone.tap("我的").waitMs(300).tap("通讯录").waitMs(500).menu("添加好友");
        assertTrue(phone.waitFor("老赵", 5000));
        phone.tap("添加");
        assertTrue(phone.waitFor("已添加", 10000));
        assertEquals(ContactBook.FRIENDS, book.relation(me.uid, b.uid));
        // A search by c's number opens c's ContactActivity with c's nickname.
        phone.tap("按手机号添加").type("phone", c.phone).tap("确定");
        assertTrue(phone.waitFor("加好友", 10000));
        assertTrue(phone.current() instanceof ContactActivity);
        assertEquals("钱七", phone.text("nick"));
        phone.back();
        // Comparing the count before and after shows that one share to WeChat friends sends
        // exactly one request.
        int sent = WXAPIStandIn.sentRequests().size();
        phone.tap("邀请微信好友").tap("微信好友").waitMs(300);
        assertEquals(sent + 1, WXAPIStandIn.sentRequests().size());
    }

    @Test
    public void emptyPhoneBookAndBadNumbersShowHints() {
        signIn();
        phone.tap("我的").waitMs(300).tap("通讯录").waitMs(500).menu("添加好友").waitMs(500);
        assertNotNull(phone.find("通讯录里还没有好友在用"));
        // Seven digits are refused on the device with a toast; an 11-digit number passes that
        // check, the search then fails, and the screen stays on AddContactActivity.
        phone.tap("按手机号添加").type("phone", "1381234").tap("确定");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.tap("按手机号添加").type("phone", "19900000000").tap("确定");
        assertTrue(until(() -> "搜索失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(phone.current() instanceof AddContactActivity);
    }

    @Test
    public void newFriendRequestIsAcceptedOrDeleted() throws Exception {
        signIn();
        // The receiver's friendSwitch is set to 0 in both request tests, and the invites sent then
        // wait for an answer.
        store.setSwitch(me, "friendSwitch", 0);
        Account b = other("孙七");
        Account c = other("周八");
        call(b, "friend_invite_v2", "dest_uid", me.uid, "memo", "我是孙七");
        call(c, "friend_invite_v2", "dest_uid", me.uid, "memo", "我是周八");
        phone.tap("消息").waitMs(300).tap("新的朋友");
        assertTrue(phone.waitFor("我是孙七", 5000));
        // The invite's note is the row's description line, under the nickname.
        assertEquals(com.norterex.date.R.id.property, phone.find("我是孙七").getId());
        // The 接受 tapped accepts 周八's invite, as the relation check on c shows.
        phone.tap("接受");
        assertTrue(phone.waitFor("已添加", 10000));
        assertEquals(ContactBook.FRIENDS, book.relation(me.uid, c.uid));
        // Long-pressing 孙七's request and confirming removes the row, after which the store holds
        // one invite to me.
        phone.longTap("我是孙七").tap("确定");
        assertTrue(until(() -> phone.find("我是孙七") == null));
        assertTrue(until(() -> book.invitesTo(me.uid).size() == 1));
    }

    @Test
    public void pickedFriendsJoinANewGroup() throws Exception {
        signIn();
        Account b = other("吴九");
        Account c = other("郑十");
        befriend(b, c);
        phone.tap("我的").waitMs(300).tap("通讯录");
        assertTrue(phone.waitFor("吴九", 10000));
        phone.back();
        // A leftover entry is put into the application's shared pick map; starting the group flow
        // must empty it.
        MyApplication.getInstance().getPickContacts().put("stale", ContactRecord.get(b.uid));
        phone.tap("群组").waitMs(300).tap("创建群组").waitMs(500);
        phone.type("group_title", "读书会").tap("right_action");
        assertTrue(until(() -> phone.current() instanceof PickContactActivity));
        assertTrue(MyApplication.getInstance().getPickContacts().isEmpty());
        phone.tap("从日历好友中选择").tap("吴九").tap("郑十").tap("right_action");
        PickContactActivity pick = (PickContactActivity) phone.current();
        // The two picked friends show as two avatars.
        assertEquals(2, pick.avatarPickView.getChildCount());
        phone.tap("完成");
        assertTrue(until(() -> phone.current() instanceof MainActivity));
        // The group title appears in each friend's group notice list on the server.
        assertTrue(call(b, "group_notify_list").contains("读书会"));
        assertTrue(call(c, "group_notify_list").contains("读书会"));
    }

    @Test
    public void selectedFriendsGoBackToTheQuickEvent() {
        signIn();
        befriend(other("陈一"), other("林二"));
        phone.tap("我的").waitMs(300).tap("通讯录");
        assertTrue(phone.waitFor("陈一", 10000));
        // Long-pressing day 15 on the calendar opens the quick event; the friends chosen come back
        // to it as @-mentions.
        phone.back().tap("日历").waitMs(300).longTap("15").waitMs(300);
        phone.tap("add_contacts").waitMs(300);
        assertTrue(phone.current() instanceof SelectContactActivity);
        phone.tap("陈一").tap("林二").tap("完成");
        assertNotNull(phone.find("@陈一"));
        assertNotNull(phone.find("@林二"));
    }

    @Test
    public void friendRequestByPhoneCarriesTheMessage() {
        signIn();
        Account b = other("冯十一");
        store.setSwitch(b, "friendSwitch", 0);
        PhoneBook.ROWS.add(new String[] {"冯同事", b.phone});
        phone.tap("我的").waitMs(300).tap("通讯录").waitMs(500).menu("添加好友").waitMs(500);
        phone.tap("按手机号添加").type("phone", b.phone).tap("确定");
        assertTrue(phone.waitFor("加好友", 10000));
        phone.tap("加好友");
        // The request message defaults to 我是 followed by my nickname; the stored invite keeps the
        // typed memo and takes noteName from the phone book's name for that number.
        assertEquals("我是阿杰", phone.text("et_new_nick"));
        phone.type("et_new_nick", "周末一起爬山").tap("确认");
        assertTrue(until(() -> "操作成功，等待对方验证".equals(ShadowToast.getTextOfLatestToast())));
        ContactBook.Invite invite = book.pendingInvite(me.uid, b.uid);
        assertEquals("周末一起爬山", invite.memo);
        assertEquals("冯同事", invite.noteName);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void pinyinSectionsPutLatinAndChineseTogetherAndOthersLast() {
        // Only userNick is set; the order comes from ContactRecord's own compareTo.
        List<ContactRecord> records = new ArrayList<ContactRecord>();
        for (String nick : new String[] {"9号", "张三", "bob", "阿杰", "Zoe"}) {
            ContactRecord r = new ContactRecord();
            r.userNick = nick;
            records.add(r);
        }
        Collections.sort(records);
        // Latin and Chinese names interleave by initial letter (阿杰, bob, Zoe, 张三), and a name
        // starting with a digit goes last.
        assertEquals(Arrays.asList("阿杰", "bob", "Zoe", "张三", "9号"), names(records));
        assertEquals("Z", PinyinUtil.getIndexLetter(records.get(3).getPinyin()));
        assertEquals("#", PinyinUtil.getIndexLetter(""));
    }

    @Test
    public void phoneBookNumbersLoseSpacesAndCountryCode() {
        PhoneBook.ROWS.add(new String[] {"甲", "+86 138 0013 8000"});
        PhoneBook.ROWS.add(new String[] {"乙", "010 8888 6666"});
        PhoneBook.ROWS.add(new String[] {"丙", "95588"});
        PhoneBook.ROWS.add(new String[] {"丁", "13912345678"});
        // Of the four rows, only the two mobile numbers are kept: spaces and the +86 prefix are
        // dropped, so "+86 138 0013 8000" becomes the key 13800138000, while the 010 number and
        // 95588 are left out.
        Map<String, String> map = CommonUtils.getContactPhoneMap(RuntimeEnvironment.getApplication());
        assertEquals(2, map.size());
        assertEquals("甲", map.get("13800138000"));
        assertEquals("丁", map.get("13912345678"));
        assertEquals("甲", CommonUtils.getContactNameByPhone(RuntimeEnvironment.getApplication(), "13800138000"));
        // The numbers joined for the server contain no spaces.
        assertFalse(CommonUtils.joinPhoneNumbers(map).contains(" "));
    }
}
