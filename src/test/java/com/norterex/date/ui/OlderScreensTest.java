/*
 * Robolectric tests that start screens directly, by class name through phone.start or by an intent
 * from the application, instead of reaching them from the main screen. The find-password test
 * sends a code and rejects a changed one. It then accepts the real code, sets a new password and
 * ends on login. The other tests check the function intro text, and that the explore fragment,
 * placed in a bare FragmentActivity, opens the nearby list.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.norterex.date.Phone;
import com.norterex.date.ui.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Screens of the first commit that nothing in the app opens, started with their own intents. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private Phone phone;

    @Before
    public void phone() {
        Phone.server();
        // The phone is not launched here; each test starts the screen it needs.
        phone = new Phone();
    }

    @Test
    public void findPasswordResetsItAndGoesToLogin() {
        // "1360000" followed by a number from 1000 to 9998; the account is created in the store,
        // not through the app.
        String number = "1360000" + (1000 + (int) (Math.random() * 8999));
        Phone.server().store().createAccount(number, "阿明");
        phone.start("ui.FindPwdActivity").waitMs(300);
        phone.type("edittext_phone", number).tap("textview_send_code").waitMs(500);
        // Reads the code the server sent to this number within the last 60000 ms.
        String code = Phone.server().store().codeSentWithin(number, 60000);
        assertNotNull(code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        // Changes only the first character so the code is wrong: "0" becomes "1" and any other
        // first character becomes "0", for example 0123 becomes 1123 and 5123 becomes 0123.
        phone.type("edittext_code", code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        phone.tap("button_next").waitMs(800);
        assertTrue(phone.current() instanceof FindPwdActivity);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());

        // The real code moves on to the confirm screen.
        phone.type("edittext_code", code).tap("button_next").waitMs(800);
        assertTrue(phone.current() instanceof FindPwdConfirmActivity);
        phone.type("edittext_new_password", "newpass8").tap("button_reset_password").waitMs(800);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void functionIntroShowsItsText() {
        phone.start("ui.FunctionIntroActivity").waitMs(300);
        assertTrue(phone.current() instanceof FunctionIntroActivity);
        assertEquals("功能介绍", String.valueOf(((TextView) phone.find("toolbar_title")).getText()));
        assertTrue(phone.screen().contains("日历群组"));
    }

    @Test
    public void exploreImageOpensNearbyEvents() {
        // An empty FragmentActivity started from the application context, which needs the new task
        // flag.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.waitMs(300);
        ((FragmentActivity) phone.current()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExploreFragment.newInstance()).commitNow();
        // Hosted this way, the fragment has no menu button.
        assertNull(phone.find("button_menu"));
        phone.tap("imageview_explore").waitMs(500);
        assertTrue(phone.current() instanceof NearListActivity);
    }
}
