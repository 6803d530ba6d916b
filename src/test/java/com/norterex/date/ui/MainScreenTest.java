/*
 * Robolectric tests of the main screen after a new account registers: the four tabs show their
 * entries, the calendar group picker stores the choice on the signed-in AccountRecord, and logging
 * out leads to the login screen, including on a fresh launch.
 */
package com.norterex.date.ui;

import com.norterex.date.Phone;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.ui.account.LoginActivity;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Phone phone;

    @Before
    public void signedIn() {
        Phone.server();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch().waitMs(1200);
        // "1390000" followed by a number from 1000 to 9998 gives an 11-digit number.
        SignInTest.register(phone, "1390000" + (1000 + (int) (Math.random() * 8999)), "阿杰");
    }

    @Test
    public void fourTabsWork() {
        assertNotNull(phone.find("tab_date"));
        phone.tap("群组").waitMs(300);
        assertNotNull(phone.find("创建群组"));
        phone.tap("消息").waitMs(300);
        assertNotNull(phone.find("新的朋友"));
        assertNotNull(phone.find("活动通知"));
        phone.tap("我的").waitMs(300);
        assertEquals("阿杰", String.valueOf(((android.widget.TextView) phone.find("account_name")).getText()));
        phone.tap("日历").waitMs(300);
        assertNotNull(phone.find("group_select_layout"));
    }

    @Test
    public void groupPickerSavesTheChoice() {
        phone.tap("group_select_layout");
        phone.tap("我的日历");
        AccountRecord me = AccountRecord.getMe();
        // Choosing the user's own calendar stores the user's uid as the selected group id.
        assertEquals(me.uid, me.getSelectGroupId());
        phone.tap("group_select_layout");
        phone.tap("全部日历");
        // Choosing all calendars stores the id "1".
        assertEquals("1", AccountRecord.getMe().getSelectGroupId());
    }

    @Test
    public void logOutGoesToLogin() {
        phone.tap("我的").waitMs(300);
        phone.menu("退出登录");
        phone.tap("确定").waitMs(500);
        assertTrue(phone.current() instanceof LoginActivity);
        // A new launch also opens on login, so logging out is kept beyond the current screen.
        assertTrue(new Phone().launch().waitMs(1500).current() instanceof LoginActivity);
    }
}
