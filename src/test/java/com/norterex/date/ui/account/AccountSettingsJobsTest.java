/*
 * Checks account-tab settings by their visible effects on the calendar, the cache folder, the
 * about screen, the web pages, sharing to WeChat and a sign-in from another device. Each test
 * starts at the login screen, and most then register a random number and open the account tab. The
 * calendar helpers read the visible month page of the pager, and each day cell holds a day-number
 * line and a second text line beneath it. firstCellDay works out on its own which day should open
 * that grid, so the week-start setting can be checked against the current month.
 */
package com.norterex.date.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norterex.date.AppConfig;
import com.norterex.date.Phone;
import com.norterex.date.ui.WebViewActivity;
import com.norterex.date.util.PreferenceUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import backend.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tab's jobs: settings felt on the calendar, cache, about, web pages, share, account conflict. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

    private Phone phone;

    @Before
    public void atLogin() {
        // No registration happens here, so a test can stop partway through sign-in, as the
        // agreement test does.
        Phone.server();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch().waitMs(1200);
    }

    private static String newNumber() {
        // The suffix runs from 1000 to 9998, on a prefix different from the one the other account
        // tests use.
        return "1360000" + (1000 + (int) (Math.random() * 8999));
    }

    private void signedInOnAccountTab() {
        SignInTest.register(phone, newNumber(), "阿杰");
        phone.tap("我的").waitMs(300);
    }

    private boolean checked(String id) {
        return ((CompoundButton) phone.find(id)).isChecked();
    }

    /** The day cells of the month page on screen, each a number and the text under it. */
    private ViewGroup shownMonth() {
        // The pager's children are month pages laid side by side. The visible one is the page
        // whose left edge equals the pager's horizontal scroll.
        ViewGroup pager = (ViewGroup) phone.find("mcv_pager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        throw new IllegalStateException("no month on screen");
    }

    private static String cellText(ViewGroup month, int cell, int line) {
        return String.valueOf(((TextView) ((ViewGroup) month.getChildAt(cell)).getChildAt(line)).getText());
    }

    /** Day of month of the first grid cell when weeks start on this day. */
    private static String firstCellDay(int firstDayOfWeek) {
        // Starting from the 1st of the current month, the calendar steps back a day at a time
        // until it reaches the requested first weekday. If the 1st is a Wednesday and weeks start
        // on Sunday, it steps back to Tuesday, Monday and then Sunday. After a 31-day month this
        // gives "29". A 1st that already falls on that weekday gives "1".
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    }

    private boolean lunarTextInCells() {
        ViewGroup month = shownMonth();
        for (int i = 0; i < month.getChildCount(); i++) {
            // A single non-empty second line in any cell is enough to count as lunar text being
            // shown.
            if (!cellText(month, i, 1).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Scrolls the calendar list to its end and says whether this view is shown there. */
    private boolean atListEnd(String id) {
        ListView list = (ListView) phone.find("list");
        // Selecting the last row and then laying the list out again within its current bounds
        // makes it build the rows for the new position. Only then can find() see views that exist
        // only at the end.
        list.setSelection(list.getCount() - 1);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        phone.settle();
        return phone.find(id) != null;
    }

    @Test
    public void generalSettingsAreFeltOnTheCalendar() {
        signedInOnAccountTab();
        phone.tap("account_item_settings");
        // Monday is expected to be the default first weekday before anything is changed.
        assertTrue(checked("radio_monday"));
        // Each switch is tapped once, so the first round turns lunar text off and the other two
        // on, and the second round turns them back.
        phone.tap("周日").tap("lunar_calendar_switch").tap("date_calendar_switch").tap("weather_switch");
        phone.back().tap("日历").waitMs(300);
        // With Sunday as the week start, the first grid cell must show the day that firstCellDay
        // computes for Sunday.
        assertEquals(firstCellDay(Calendar.SUNDAY), cellText(shownMonth(), 0, 0));
        assertFalse(lunarTextInCells());
        assertTrue(atListEnd("yi_view"));
        assertNotNull(phone.find("weather_info"));

        // Reopening the settings confirms that the choices were kept. The holiday switch, which
        // was never tapped, is expected to read off.
        phone.tap("我的").tap("account_item_settings");
        assertTrue(checked("radio_sunday"));
        assertFalse(checked("lunar_calendar_switch"));
        assertFalse(checked("support_holiday_calendar_switch"));
        assertTrue(checked("date_calendar_switch"));
        assertTrue(checked("weather_switch"));
        phone.tap("周一").tap("lunar_calendar_switch").tap("date_calendar_switch").tap("weather_switch");
        phone.back().tap("日历").waitMs(300);
        assertEquals(firstCellDay(Calendar.MONDAY), cellText(shownMonth(), 0, 0));
        assertTrue(lunarTextInCells());
        // After the toggles are undone, the end of the list no longer has that view and the
        // weather view is gone.
        assertFalse(atListEnd("yi_view"));
        assertNull(phone.find("weather_info"));
    }

    @Test
    public void clearCacheShowsTheSizeThenEmptiesIt() throws Exception {
        signedInOnAccountTab();
        // Two MiB of zero bytes are written into the app's cache folder, so the size shown has a
        // known value.
        File cached = new File(AppConfig.cacheDir, "picture.jpg");
        cached.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(cached);
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        phone.tap("account_item_settings").waitMs(300);
        // 2 × 1024 × 1024 bytes is shown as "2.00MB", which means the size is divided by 1024
        // twice and printed with two decimals.
        assertEquals("2.00MB", String.valueOf(((TextView) phone.find("cache_size_text")).getText()));
        phone.tap("清除缓存").waitMs(300);
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        // After clearing, the label reads zero and the file itself has been deleted.
        assertEquals("0.00MB", String.valueOf(((TextView) phone.find("cache_size_text")).getText()));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsVersionFindsNoUpdateAndOpensHelp() {
        signedInOnAccountTab();
        phone.tap("account_item_about");
        // find() matches visible text as well as ids, so this checks that the version label is on
        // the screen.
        assertNotNull(phone.find("1.4.7"));
        phone.tap("检查新版本").waitMs(200);
        // The update check is expected to report that no newer version exists.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        phone.tap("使用帮助");
        assertTrue(phone.current() instanceof WebViewActivity);
        WebView web = (WebView) phone.find("webview");
        assertEquals("http://api.schedule.example/help.htm", shadowOf(web).getLastLoadedUrl());
        assertNotNull(phone.find("使用帮助"));
    }

    @Test
    public void userAgreementIsTheLocalPage() {
        // Signing in a new number stops on the registration screen, where the agreement link is
        // found.
        SignInTest.signIn(phone, newNumber());
        phone.tap("tv_agreement");
        assertTrue(phone.current() instanceof WebViewActivity);
        WebView web = (WebView) phone.find("webview");
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        // The page is loaded from the app's assets and is shown with a default font size of 16.
        assertEquals(16, web.getSettings().getDefaultFontSize());
        assertNotNull(phone.find("用户协议"));
    }

    @Test
    public void shareTheAppToWeChatMomentsOnlyWithWeChatThere() {
        signedInOnAccountTab();
        // Sent requests are cleared first, so the count below covers only this test.
        WXAPIStandIn.clearSentRequests();
        // The property makes the app treat WeChat as not installed, and the finally block removes
        // it so later taps and tests see the default again.
        System.setProperty("wechat.installed", "false");
        try {
            phone.tap("account_item_share").tap("朋友圈");
            assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("wechat.installed");
        }
        phone.tap("account_item_share").tap("朋友圈");
        List<com.tencent.mm.sdk.modelbase.BaseReq> sent = WXAPIStandIn.sentRequests();
        // Exactly one request means the attempt made without WeChat sent nothing.
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // Moments sharing uses the timeline scene. The title starts with the user's nickname, and
        // a thumbnail is attached.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.title.startsWith("阿杰"));
        assertEquals("http://www.app.example/download.htm", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void signingInOnAnotherDeviceSendsThisOneToLogin() throws Exception {
        signedInOnAccountTab();
        Account me = AccountJobsTest.serverAccount();
        // A direct chat login with this account's chat credentials acts as a sign-in from a second
        // device. With setDoOutput(true), HttpURLConnection sends the request as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(Phone.server().baseUrl() + "/chat/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"user\":\"" + me.chatName + "\",\"password\":\"" + me.chatPassword + "\"}").getBytes("UTF-8"));
        // Reading the response code sends the request and checks that the server accepted the
        // login.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        // The app is expected to show the conflict message and return to the login screen within 5
        // s.
        assertTrue(phone.waitFor("帐号已在其他设备登录", 5000));
        assertTrue(phone.current() instanceof LoginActivity);
        // A fresh launch also opens at login, so the sign-in was removed from storage and not only
        // from the screen.
        assertTrue(new Phone().launch().waitMs(1500).current() instanceof LoginActivity);
    }
}
