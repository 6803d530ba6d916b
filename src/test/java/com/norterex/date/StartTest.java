/*
 * Checks the app's first and later launches. On a fresh install it shows the intro and only offers
 * "开始使用" after two left swipes; tapping it opens login and clears the first-start preference. With
 * that preference already false, launch goes straight to LoginActivity.
 */
package com.norterex.date;

import android.preference.PreferenceManager;

import com.norterex.date.ui.IntroActivity;
import com.norterex.date.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsIntroThenLogin() {
        Phone phone = new Phone().launch().waitMs(1200);
        assertTrue(phone.current() instanceof IntroActivity);
        assertNotNull(phone.find("一起安排日程"));
        // The start button is not present on the first intro page.
        assertEquals(null, phone.find("开始使用"));
        phone.swipe("left").swipe("left");
        phone.tap("开始使用");
        assertTrue(phone.current() instanceof LoginActivity);
        assertNotNull(phone.find("et_input_content"));
        phone.type("et_input_content", "13800000001");
        assertNotNull(phone.find("tv_send_code"));
        // Missing keys read as true, so false here proves the intro stored the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("share_key_first_start_splash", true));
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        // commit() writes synchronously, so the flag is in place before the launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("share_key_first_start_splash", false).commit();
        Phone phone = new Phone().launch().waitMs(1200);
        assertEquals(LoginActivity.class, phone.current().getClass());
    }
}
