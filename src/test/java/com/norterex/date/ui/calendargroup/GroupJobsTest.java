/*
 * Drives the calendar-group screens between the signed-in app and a second account that exists
 * only on the server. The second account acts through direct server calls, for example to create,
 * invite, accept or disband. Groups are often set up through the app's API and the server store.
 * The app is then relaunched so it picks them up, and results are checked on screen, in local
 * GroupRecord rows and in what the other account reads back. Group list labels are the group name
 * followed by the member count in parentheses, so a count change shows up as a new label. The last
 * test checks how colour hex strings map to colours and icons without any UI.
 */
package com.norterex.date.ui.calendargroup;

import android.graphics.drawable.ColorDrawable;

import com.norterex.date.AppConfig;
import com.norterex.date.Phone;
import com.norterex.date.R;
import com.norterex.date.api.Api;
import com.norterex.date.api.ApiClient;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.db.record.GroupRecord;
import com.norterex.date.ui.MainActivity;
import com.norterex.date.ui.MembersActivity;
import com.norterex.date.ui.PickContactActivity;
import com.norterex.date.ui.PickContactDateActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Account;
import backend.ContactBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private Phone phone;
    /**
     * The uid of the account registered in the app for this test.
     */
    private String me;
    /** The other person, on another phone: plain HTTP calls to the server. */
    private Account other;

    @Before
    public void signedIn() {
        Phone.server();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch();
        // The login input must be on screen within 5 s before registering, instead of waiting a
        // fixed time.
        assertTrue(phone.waitFor("et_input_content", 5000));
        SignInTest.register(phone, "1370000" + (1000 + (int) (Math.random() * 8999)), "阿杰");
        me = AccountRecord.getMe().uid;
        // The second account is created directly in the server store with its own random number
        // and is never signed in on the phone.
        other = Phone.server().store().createAccount("1360000" + (1000 + (int) (Math.random() * 8999)), "小林");
    }

    /** One request of the other phone; its JSON answer. */
    private JSONObject otherCalls(String... fields) throws Exception {
        // fields[0] is only a label and is never read. fields[1] is the command, and the rest are
        // key and value pairs. For example, ("command", "group_detail", "groupId", id) calls
        // Phone.call(other, "group_detail", ["groupId", id]).
        return new JSONObject(Phone.call(other, fields[1], Arrays.copyOfRange(fields, 2, fields.length)));
    }

    /** The group as the other person's phone sees it. */
    private JSONObject groupSeenByOther(String groupId) throws Exception {
        return otherCalls("command", "group_detail", "groupId", groupId);
    }

    /** The other person is in my friend list and I am in theirs. */
    private void friends() {
        ContactBook book = Phone.server().store().part(ContactBook.class);
        // The contact book gets entries in both directions, so each account finds the other in its
        // friend list.
        book.add(me, other.uid, null);
        book.add(other.uid, me, null);
    }

    /** A group I own, made the way the create screen makes it, with the other person in it when withOther. */
    private String myGroup(String name, boolean withOther) throws Exception {
        Api api = ApiClient.getInstance().getApi();
        // The name comes first and colour hex 2196f3 third. editGroup later expects that hex to
        // show as AppConfig.groupColors[6].
        String id = api.createGroup(new String[] {name, "", "2196f3", ""}, null).groupId;
        if (withOther) {
            // Choosing the member only invites them. The other account must accept with
            // group_add_member before it is counted as a member.
            api.chooseGroupMember(id, other.uid);
            assertTrue(otherCalls("command", "group_add_member", "groupId", id).toString().contains("加入成功"));
        }
        return id;
    }

    /** The app starts again: it syncs groups, friends and the calendar on start. */
    private void restart() {
        phone = new Phone().launch();
        assertTrue(phone.waitFor("日历", 5000));
    }

    /** A group of the other person's, to which they invite me. */
    private String othersGroupInvitingMe(String name) throws Exception {
        String id = otherCalls("command", "create_group", "groupName", name, "color", "e91e63").getString("groupId");
        otherCalls("command", "group_choose_member", "groupId", id, "userIdList", me);
        return id;
    }

    private void openGroup(String listedName) {
        // The tab label is tapped first, and then the group by its listed label with member count.
        // The screen contents are the failure message if the detail screen does not open.
        phone.tap("群组").waitMs(300).tap(listedName).waitMs(1000);
        assertTrue(phone.screen(), phone.current() instanceof GroupDetailActivity);
    }

    @Test
    public void createGroup() throws Exception {
        phone.tap("群组").waitMs(300);
        phone.tap("创建群组").waitMs(800);
        assertTrue(phone.current() instanceof GroupCreateActivity);
        // Saving with an empty name is refused and the create screen stays open.
        phone.tap("保存");
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof GroupCreateActivity);

        // Colour option 3 is expected to reach the server as hex 8bc34a.
        phone.type("group_title", "周末爬山").type("group_description", "每周六早上").tap("color_option_3");
        assertTrue(phone.waitFor("picture_option_1", 3000));
        // The picture options appear only after the wait, and option 1 is stored with a picture
        // address containing cover2.
        phone.tap("picture_option_1").tap("保存");
        assertTrue(phone.waitFor("邀请好友", 5000));
        assertTrue(phone.current() instanceof PickContactActivity);
        // The test assumes the new group is the only local group, so it is taken as the first
        // record.
        GroupRecord made = GroupRecord.getAll().get(0);
        assertEquals("周末爬山", made.groupName);
        JSONObject seen = groupSeenByOther(made.groupId);
        assertEquals("8bc34a", seen.getString("color"));
        assertEquals("每周六早上", seen.getString("description"));
        assertTrue(seen.getString("picUrl").contains("cover2"));

        // Two backs leave the invite and create screens. The group then appears with count 1 both
        // in the group list and in the calendar's group selector.
        phone.back().back().waitMs(500);
        phone.tap("群组").waitMs(300);
        assertNotNull(phone.screen(), phone.find("周末爬山 (1)"));
        phone.tap("日历").waitMs(300).tap("group_select_layout");
        assertNotNull(phone.screen(), phone.find("周末爬山 (1)"));
    }

    @Test
    public void editGroup() throws Exception {
        String id = myGroup("读书会", false);
        restart();
        openGroup("读书会 (1)");
        phone.menu("设置").tap("编辑群组资料").waitMs(800);
        assertTrue(phone.current() instanceof GroupCreateActivity);
        assertNotNull(phone.find("编辑群组"));
        assertEquals("读书会", String.valueOf(((android.widget.TextView) phone.find("group_title")).getText()));
        // The colour bar must show the colour stored at creation, index 6 of the app's colour
        // table.
        assertEquals(AppConfig.groupColors[6], ((ColorDrawable) phone.find("group_color_bar").getBackground()).getColor());
        // Colour option 8 is expected to reach the server as hex 9c27b0, and the local record
        // takes the new name.
        phone.type("group_title", "读书会二组").tap("color_option_8").tap("保存");
        assertTrue(phone.waitFor("编辑群组资料", 5000));
        assertTrue(phone.current() instanceof GroupSettingActivity);
        JSONObject seen = groupSeenByOther(id);
        assertEquals("读书会二组", seen.getString("groupName"));
        assertEquals("9c27b0", seen.getString("color"));
        assertEquals("读书会二组", GroupRecord.get(id).groupName);
    }

    @Test
    public void groupDetailInvitesAFriend() throws Exception {
        friends();
        String id = myGroup("读书会", false);
        // The event time is 300000 ms, five minutes, from now, formatted to the minute as the
        // fast-create call takes it.
        String soon = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(System.currentTimeMillis() + 300000));
        ApiClient.getInstance().getApi().fastCreateEventGroup("读书分享", soon, id, "");
        restart();
        openGroup("读书会 (1)");
        assertNotNull(phone.find("group_detail_image"));
        assertNotNull(phone.screen(), phone.find("读书分享"));
        assertNull(phone.find("no_events"));
        assertNotNull(phone.find("fab_chat_group"));
        assertNull(phone.find("group_detail_status_btn"));
        // Inviting from the group page goes through the date-contact picker, then the contact
        // picker, and then back to the main screen.
        phone.tap("邀请成员").waitMs(500).tap("btn_post_date").waitMs(500);
        assertTrue(phone.current() instanceof PickContactDateActivity);
        phone.tap("小林").tap("完成").waitMs(300);
        assertTrue(phone.current() instanceof PickContactActivity);
        phone.tap("完成");
        assertTrue(phone.waitFor("日历", 5000));
        assertTrue(phone.current() instanceof MainActivity);
        // The other account's first group notice must name this group with invite type "6".
        JSONArray notices = otherCalls("command", "group_notify_list").getJSONArray("groupNotifys");
        assertEquals(id, notices.getJSONObject(0).getString("groupId"));
        assertEquals("6", notices.getJSONObject(0).getString("inviteType"));
    }

    @Test
    public void nonMemberJoinsFromTheGroupPage() throws Exception {
        String id = othersGroupInvitingMe("羽毛球");
        phone.tap("消息").waitMs(300).tap("群组通知");
        assertTrue(phone.waitFor("小林邀请你加入日历组「羽毛球」", 5000));
        phone.tap("小林邀请你加入日历组「羽毛球」").waitMs(500);
        assertTrue(phone.screen(), phone.current() instanceof GroupDetailActivity);
        // Before joining, the page has no chat button; the status button joins, after which the
        // chat button appears and the status button is gone.
        assertNull(phone.find("fab_chat_group"));
        phone.tap("group_detail_status_btn");
        assertTrue(phone.waitFor("fab_chat_group", 5000));
        assertTrue(phone.current() instanceof GroupDetailActivity);
        assertNull(phone.find("group_detail_status_btn"));
        // The other account then counts two members.
        assertEquals("2", groupSeenByOther(id).getString("memberNum"));
        phone.menu("设置");
        assertTrue(phone.current() instanceof GroupSettingActivity);
    }

    @Test
    public void ownerDisbands() throws Exception {
        String id = myGroup("读书会", true);
        restart();
        openGroup("读书会 (2)");
        // The owner's settings offer disbanding, which asks for confirmation before going ahead.
        phone.menu("设置").tap("解散");
        assertNotNull(phone.find("确定解散？"));
        phone.tap("删除");
        assertTrue(phone.waitFor("日历", 5000));
        assertNull(GroupRecord.get(id));
        assertNull(phone.tap("群组").waitMs(300).find("读书会 (2)"));
        // After disbanding, the other account reads the group's status as "-1", and the local
        // record and list entry are gone.
        assertEquals("-1", groupSeenByOther(id).getString("status"));
    }

    /** A member is offered quitting, not disbanding, and no member editing; quitting leaves the group to the others. */
    @Test
    public void memberQuitsAndHasNoOwnerActions() throws Exception {
        String id = othersGroupInvitingMe("羽毛球");
        // Joining through the API makes me a member of the other account's group before the
        // relaunch.
        ApiClient.getInstance().getApi().addGroupMember(id);
        restart();
        openGroup("羽毛球 (2)");
        phone.menu("设置");
        // A member's settings have no disband entry, and the member list has neither edit nor add.
        assertNull(phone.find("解散"));
        phone.tap("群组成员").waitMs(300);
        assertTrue(phone.current() instanceof MembersActivity);
        assertNull(phone.find("编辑"));
        assertNull(phone.find("添加成员"));
        phone.back().tap("退出");
        assertNotNull(phone.find("确定退出？"));
        phone.tap("删除");
        assertTrue(phone.waitFor("日历", 5000));
        assertNull(GroupRecord.get(id));
        JSONObject seen = groupSeenByOther(id);
        // After a member quits, the group stays with status "0" and one member, and only my local
        // record is removed.
        assertEquals("0", seen.getString("status"));
        assertEquals("1", seen.getString("memberNum"));
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        String id = myGroup("读书会", true);
        restart();
        openGroup("读书会 (2)");
        phone.menu("设置").tap("群组成员").waitMs(300);
        assertNotNull(phone.find("阿杰"));
        assertNotNull(phone.find("小林"));
        phone.tap("添加成员").waitMs(300);
        assertTrue(phone.current() instanceof PickContactActivity);
        // The edit screen lists removable members. The owner is not among them, and deleting with
        // nothing selected is refused with a toast.
        phone.back().tap("编辑").waitMs(300);
        assertTrue(phone.current() instanceof GroupMembersRemoveActivity);
        assertNull(phone.find("阿杰"));
        phone.tap("删除");
        assertEquals("请选择要移除的成员", ShadowToast.getTextOfLatestToast());
        phone.tap("小林").tap("删除");
        assertTrue(phone.waitFor("编辑群组资料", 5000));
        assertTrue(phone.current() instanceof GroupSettingActivity);
        // Removing the other account drops the server's count to 1 and removes them from the
        // settings screen and the member list.
        assertEquals("1", groupSeenByOther(id).getString("memberNum"));
        assertNull(phone.find("小林"));
        phone.tap("群组成员").waitMs(300);
        assertNotNull(phone.find("阿杰"));
        assertNull(phone.find("小林"));
        phone.back().back().waitMs(300);
        assertTrue(phone.current() instanceof GroupDetailActivity);
        // The detail page then shows one member avatar, and the group list label changes to count
        // 1.
        assertNotNull(phone.find("avatar_view_0"));
        assertNull(phone.find("avatar_view_1"));
        phone.back();
        assertTrue(phone.waitFor("读书会 (1)", 5000));
    }

    /** When the owner disbands a group, a member's phone drops it and its notice says so. */
    @Test
    public void disbandedByTheOwner() throws Exception {
        String id = othersGroupInvitingMe("羽毛球");
        ApiClient.getInstance().getApi().addGroupMember(id);
        restart();
        phone.tap("群组").waitMs(300);
        assertNotNull(phone.find("羽毛球 (2)"));
        // quit_group sent by the owner disbands the group, and the app learns of it without a
        // restart.
        otherCalls("command", "quit_group", "groupId", id);
        // The local record is polled for up to 50 steps of 100 ms, about 5 s, until it disappears.
        for (int i = 0; i < 50 && GroupRecord.get(id) != null; i++) {
            phone.waitMs(100);
        }
        assertNull(GroupRecord.get(id));
        assertNull(phone.waitMs(300).find("羽毛球 (2)"));
        phone.tap("消息").waitMs(300).tap("群组通知");
        assertTrue(phone.waitFor("已解散", 5000));
        phone.tap("小林解散了日历组「羽毛球」").waitMs(1500);
        // Opening the disband notice shows the group page with its status button reading disbanded
        // and disabled.
        assertEquals("已解散", String.valueOf(((android.widget.TextView) phone.find("group_detail_status_btn")).getText()));
        assertFalse(phone.find("group_detail_status_btn").isEnabled());
    }

    @Test
    public void groupNotices() throws Exception {
        String id = othersGroupInvitingMe("羽毛球");
        phone.tap("消息").waitMs(300).tap("群组通知");
        assertTrue(phone.waitFor("小林", 5000));
        assertTrue(phone.current() instanceof GroupNotifyListActivity);
        // Joining from the notice list marks the notice joined and raises the server count to 2.
        // The group list then shows the new count.
        phone.tap("加入");
        assertTrue(phone.waitFor("已加入", 5000));
        assertEquals("2", groupSeenByOther(id).getString("memberNum"));
        phone.back().tap("群组");
        assertTrue(phone.waitFor("羽毛球 (2)", 5000));
        phone.tap("消息").waitMs(300).tap("群组通知");
        assertTrue(phone.waitFor("小林", 5000));
        // A long press on a notice offers deleting it, and once confirmed the list shows its empty
        // message.
        phone.longTap("小林邀请你加入日历组「羽毛球」").tap("确定");
        assertTrue(phone.waitFor("暂时没有群组消息", 5000));
    }

    /** Every colour the app sends is one the server keeps, and its hex maps back to that colour and icon. */
    @Test
    public void groupColoursRoundTrip() throws Exception {
        // One record is reused, and only its colour changes between checks.
        GroupRecord group = new GroupRecord();
        for (int i = 0; i < AppConfig.groupColors.length; i++) {
            // Each table colour is sent as hex, and the colour string the server stores is read
            // back.
            group.color = otherCalls("command", "create_group", "groupName", "色" + i,
                    "color", CommonUtils.toHexColor(AppConfig.groupColors[i])).getString("color");
            // Index i must map back to the same colour and to icon i of the icon table.
            assertEquals(AppConfig.groupColors[i], CommonUtils.getGroupColor(RuntimeEnvironment.getApplication(), group));
            assertEquals(AppConfig.groupColorIcons[i], CommonUtils.getGroupColorRes(group));
        }
        int green = RuntimeEnvironment.getApplication().getResources().getColor(R.color.main_green);
        // A hex not in the table falls back to the main green colour and the default event icon.
        group.color = "123456";
        assertEquals(green, CommonUtils.getGroupColor(RuntimeEnvironment.getApplication(), group));
        // A null group also gets the main green colour.
        assertEquals(green, CommonUtils.getGroupColor(RuntimeEnvironment.getApplication(), null));
        assertEquals(R.drawable.event_color_mine, CommonUtils.getGroupColorRes(group));
    }
}
