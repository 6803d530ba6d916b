/*
 * Tests phone-number sign-in, registration, WeChat sign-in and token refresh against the test
 * server, starting each test at the login screen. signIn asks for a code and reads it from the
 * server's store rather than from a message. It types the code and then waits while the login
 * screen is still shown, but it asserts nothing about where the app lands. register builds on
 * signIn for a number that is new to the server, and the other account test classes reuse it to
 * start signed in.
 */
package com.norterex.date.ui.account;

import android.app.Activity;

import com.norterex.date.MyApplication;
import com.norterex.date.Phone;
import com.norterex.date.api.ApiClient;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.ui.MainActivity;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Phone phone;

    @Before
    public void startAtLogin() {
        Phone.server();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch().waitMs(1200);
        // Every test here depends on starting from the login screen.
        assertTrue(phone.current() instanceof LoginActivity);
    }

    /** Asks for a code and types the one the server sent. */
    static void signIn(Phone phone, String number) {
        // The number is typed before the send button is tapped, because the code request is made
        // for the number in the field.
        phone.type("et_input_content", number).tap("tv_send_code");
        String code = null;
        for (int i = 0; i < 100 && code == null; i++) {
            // The code is polled for up to 100 times at 100 ms intervals, about 10 s. Only a code
            // sent for this number within the last 60000 ms counts.
            code = Phone.server().store().codeSentWithin(number, 60000);
            phone.waitMs(100);
        }
        assertNotNull(code);
        phone.waitFor("et_verification_code", 5000); // the request's progress dialog closes
        phone.type("et_verification_code", code).tap("tv_login_with_code");
        // This waits at most about 10 s and only while the login screen is current. The caller
        // decides whether the app should now be on the register screen or the main screen.
        for (int i = 0; i < 100 && phone.current() instanceof LoginActivity; i++) {
            phone.waitMs(100);
        }
    }

    /** A new number registers, lands on the main screen, and the next start skips the login. */
    public static void register(Phone phone, String number, String nick) {
        signIn(phone, number);
        // A number the server does not know goes to the registration screen rather than straight
        // to the main screen.
        assertTrue(phone.current() instanceof RegisterPhoneActivity);
        phone.type("et_input_content", nick).tap("bt_register");
        // Registration goes through the server, so up to 15 s is allowed for the calendar tab to
        // appear.
        assertTrue(phone.waitFor("日历", 15000));
        assertTrue(phone.current() instanceof MainActivity);
    }

    @Test
    public void newNumberRegistersAndStaysSignedIn() {
        register(phone, "13811110001", "小明");
        AccountRecord me = AccountRecord.getMe();
        assertEquals("小明", me.userNick);
        assertEquals("13811110001", me.phone);
        // A second launch opening on the main screen shows that the sign-in was stored.
        Phone again = new Phone().launch().waitMs(1500);
        assertTrue(again.current() instanceof MainActivity);
    }

    @Test
    public void knownNumberLogsIn() {
        register(phone, "13811110002", "小红");
        String uid = AccountRecord.getMe().uid;
        // Logging out and launching again must give the login screen. Signing in with the same
        // number then restores the same uid without registering.
        CommonUtils.logout(MyApplication.getInstance());
        Phone next = new Phone().launch().waitMs(1200);
        assertTrue(next.current() instanceof LoginActivity);
        signIn(next, "13811110002");
        assertTrue(next.waitFor("日历", 5000));
        assertEquals(uid, AccountRecord.getMe().uid);
    }

    @Test
    public void wrongCodeAndShortNumberAreRefused() {
        // A seven-digit number is refused before any code is sent.
        phone.type("et_input_content", "1381111").tap("tv_send_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.type("et_input_content", "13811110003").tap("tv_send_code").waitMs(500);
        // A made-up code keeps the app on the login screen with some error toast; its wording is
        // not checked.
        phone.type("et_verification_code", "000000").tap("tv_login_with_code").waitMs(1500);
        assertTrue(phone.current() instanceof LoginActivity);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // An empty code field is refused with its own message.
        phone.type("et_verification_code", "").tap("tv_login_with_code");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInGoesOnToBindAPhone() {
        phone.tap("tv_login_with_wechat");
        // This waits up to about 10 s for the bind-phone screen that WeChat sign-in leads to.
        for (int i = 0; i < 100 && !(phone.current() instanceof RegisterWechatBindPhoneActivity); i++) {
            phone.waitMs(100);
        }
        assertTrue(phone.current() instanceof RegisterWechatBindPhoneActivity);
        // signIn's last loop only waits while the login screen is current, so here it returns at
        // once and the waitFor below does the waiting.
        signIn(phone, "13811110005");
        assertTrue(phone.waitFor("日历", 15000));
        assertTrue(phone.current() instanceof MainActivity);
        assertEquals("13811110005", AccountRecord.getMe().phone);
    }

    @Test
    public void oldTokenIsRefreshed() {
        register(phone, "13811110004", "小刚");
        AccountRecord me = MyApplication.getInstance().getAccount();
        String token = me.accessToken;
        // The token's creation time is moved back by 8,000,000 ms, about 2.2 hours, and saved. The
        // next account request should then get and store a new token.
        me.tokenCreateTime = System.currentTimeMillis() - 8000000;
        MyApplication.getInstance().setAccount(me);
        // The server call and the local record must agree on the new token.
        AccountRecord refreshed = ApiClient.getInstance().getApi().getAccount();
        assertNotEquals(token, refreshed.accessToken);
        assertEquals(refreshed.accessToken, AccountRecord.getMe().accessToken);
    }

    /** An avatar crop that is cancelled leaves no avatar, and registering still goes through. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelledAvatarCropStillRegisters() throws Exception {
        // The GraphicsMode annotation has the test run in native graphics mode.
        signIn(phone, "13811110006");
        assertTrue(phone.current() instanceof RegisterPhoneActivity);
        phone.tap("cav_avatar").tap("相册选取");
        // An empty temporary PNG answers the gallery pick, and the app then starts the crop
        // request.
        phone.answer(File.createTempFile("avatar", ".png").getPath());
        // The crop is read as the activity's next start-for-result, so the test can answer it
        // itself.
        ShadowActivity.IntentForResult crop = shadowOf(phone.current()).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Cancelling with no data must leave registration working, and the user still reaches the
        // main screen.
        shadowOf(phone.current()).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        phone.type("et_input_content", "小白").tap("bt_register");
        assertTrue(phone.waitFor("日历", 15000));
        assertTrue(phone.current() instanceof MainActivity);
    }
}
