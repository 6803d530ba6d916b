/*
 * Drives the signed-in app through the account tab's profile, avatar and privacy screens and
 * checks each outcome in three places: the screen, the locally stored account record and the
 * server's copy of the account. Each test starts from a freshly registered account whose number is
 * random, opened on the account tab. The static helpers serverAccount, until and inDialog are also
 * used by other test classes. They wait on a condition, find a view inside the top dialog, and
 * read the server's record for the signed-in user.
 */
package com.norterex.date.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.norterex.date.Phone;
import com.norterex.date.db.record.AccountRecord;
import com.norterex.date.util.PreferenceUtil;
import com.norterex.date.widget.areadialog.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account tab's jobs: profile, avatar, privacy. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Phone phone;

    @Before
    public void signedIn() {
        Phone.server();
        // The first-start flag is set false before launch, so the app starts on the path for one
        // that has been opened before.
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch().waitMs(1200);
        // The random suffix runs from 1000 to 9998, because (int) of a value in [0, 8999) gives 0
        // to 8998. The seven-digit prefix and the four-digit suffix give an eleven-digit number.
        // Collisions between tests are unlikely but possible.
        SignInTest.register(phone, "1370000" + (1000 + (int) (Math.random() * 8999)), "阿杰");
        phone.tap("我的").waitMs(300);
    }

    /**
     * The local record supplies the uid, so this only works after a sign-in has stored it. The
     * result is the server's account object, which tests compare field by field with what the app
     * saved.
     */
    static Account serverAccount() {
        return Phone.server().store().account(AccountRecord.getMe().uid);
    }

    /** Lets the phone run until the condition holds (at most 5 s), as a person waits for a screen. */
    static boolean until(Phone phone, java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The condition is checked before every 100 ms step, for at most 50 steps, so the phone is
        // given about 5 s in all.
        for (int i = 0; i < 50 && !done.call(); i++) {
            phone.waitMs(100);
        }
        // The condition is checked once more at the end, so the caller gets the state after the
        // last wait rather than a loop counter.
        return done.call();
    }

    /** The first view of this type under the top dialog. */
    static <T extends View> T inDialog(Class<T> type) {
        // This relies on a dialog having been shown; it returns null when no view of the type is
        // under that dialog's decor view.
        return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    /**
     * A depth-first, pre-order search that returns the first match, or null when the tree has
     * none.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // Putting the instanceof test in the loop condition makes leaf views run zero iterations
        // and avoids a failing cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Turns a wheel of the area picker to an item, as a finger would. */
    private void turn(String wheelId, int item) {
        WheelView wheel = (WheelView) phone.find(wheelId);
        int old = wheel.getCurrentItem();
        // Setting the item alone does not fire the change listener, so onValueChange is called by
        // hand with the old and new index. This lets dependent wheels, such as the cities for a
        // province, refill before settle() runs the queued work.
        wheel.setCurrentItem(item);
        wheel.onValueChange(wheel, old, item);
        phone.settle();
    }

    @Test
    public void profileEditIsSavedAndShownOnTheAccountTab() throws Exception {
        phone.tap("account_avatar_item").waitMs(800);
        assertTrue(phone.current() instanceof AccountInfoActivity);
        phone.type("user_nick_input", "阿美").tap("女");
        phone.tap("user_birthday");
        // DatePicker months count from zero, so month 4 is May and the field is expected to read
        // 1990-5-20.
        inDialog(DatePicker.class).updateDate(1990, 4, 20);
        phone.tap("OK");
        assertEquals("1990-5-20", phone.text("user_birthday"));
        phone.tap("user_area");
        // Wheel index 2 on the province wheel and then index 1 on the city wheel are the positions
        // the following assertion expects to produce that province and city.
        turn("id_province", 2);
        turn("id_city", 1);
        phone.tap("btn_confirm");
        assertEquals("广东省 深圳市", phone.text("user_area"));
        phone.type("user_motto_input", "早睡早起");
        phone.menu("保存");

        // Saving goes to the server and back; the new nickname appearing on the account tab within
        // 5 s is the sign that the save finished.
        assertTrue(phone.waitFor("阿美", 5000));
        assertEquals("阿美", phone.text("account_name"));
        assertEquals("早睡早起", phone.text("account_motto"));
        Account a = serverAccount();
        assertEquals("阿美", a.userNick);
        // The gender option tapped above is expected to be stored as the code "0", both here and
        // in the local record below.
        assertEquals("0", a.gender);
        assertEquals("1990-5-20", a.birthday);
        assertEquals("广东省", a.prov);
        assertEquals("深圳市", a.city);
        assertEquals("早睡早起", a.motto);
        AccountRecord me = AccountRecord.getMe();
        assertEquals("深圳市", me.city);
        assertEquals("0", me.gender);
    }

    @Test
    public void aRefusedProfileSaveKeepsTheScreenAndTheOldName() throws Exception {
        phone.tap("account_avatar_item").waitMs(800);
        ShadowToast.reset();
        // This nickname is 21 characters long, one more than the limit named in the expected
        // toast.
        phone.type("user_nick_input", "一二三四五六七八九十一二三四五六七八九十一").menu("保存");
        // The toasts were reset just before, so a non-null text means a new toast from this save
        // has appeared.
        assertTrue(until(phone, () -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(phone.current() instanceof AccountInfoActivity);
        assertEquals("更新失败: 昵称不能超过20个字", ShadowToast.getTextOfLatestToast());
        // The rejected save leaves the registered nickname unchanged both locally and on the
        // server.
        assertEquals("阿杰", AccountRecord.getMe().userNick);
        assertEquals("阿杰", serverAccount().userNick);
    }

    private static void writePng(File file) throws Exception {
        // The picture folder may not exist in the test storage, so its parents are created first.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A blank 300×300 bitmap is enough for a file the picker can return; PNG ignores the
        // quality argument of 100.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The gallery and the crop screen are other apps: the phone answers for them. */
    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        phone.tap("account_avatar_item").waitMs(800);
        phone.tap("avatar_layout").tap("相册选取");
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        writePng(photo);
        // The first answer is for the gallery pick and the second for the crop screen. Both are
        // given the same file path.
        phone.answer(photo.getPath()).answer(photo.getPath());
        assertEquals(Intent.ACTION_PICK, phone.outside.get(0).getAction());
        // String.valueOf turns a null avatar into "null", so the wait keeps going instead of
        // throwing until an uploaded name ending in .jpg is stored.
        assertTrue(until(phone, () -> String.valueOf(AccountRecord.getMe().avatar).endsWith(".jpg")));
        String avatar = serverAccount().avatar;
        assertTrue(avatar, avatar.endsWith(".jpg"));
        assertEquals(avatar, AccountRecord.getMe().avatar);
    }

    @Test
    public void privacySwitchEmailAndWeChatBinding() throws Exception {
        phone.tap("account_item_privacy").waitMs(300);
        assertTrue(phone.current() instanceof AccountPrivacyActivity);

        // One tap is expected to turn the friend switch to 0, and the change must reach both the
        // server and the local record.
        phone.tap("friend_switch");
        assertTrue(until(phone, () -> AccountRecord.getMe().friendSwitch == 0));
        assertEquals(0, serverAccount().friendSwitch);
        assertEquals(0, AccountRecord.getMe().friendSwitch);

        phone.tap("account_privacy_email_item");
        // The email is typed into the edit field of the dialog the tap opened; confirming it
        // updates the label and the local record.
        inDialog(EditText.class).setText("amei@example.com");
        phone.tap("确定");
        assertEquals("amei@example.com", phone.text("account_privacy_email"));
        assertEquals("amei@example.com", AccountRecord.getMe().email);

        phone.tap("account_privacy_wechat_item");
        // With no binding yet, tapping the row binds WeChat; the test waits until the server
        // account reports a binding.
        assertTrue(until(phone, () -> serverAccount().hasWechat()));
        // On failure, phone.screen() is used as the assertion message, so the screen's contents
        // appear in the report.
        assertTrue(phone.screen(), phone.waitFor(serverAccount().wechatNick, 5000));
        assertTrue(phone.current() instanceof AccountPrivacyActivity);
        assertEquals(serverAccount().wechatNick, phone.text("account_privacy_wechat"));

        // Once the account is bound, the same row asks for confirmation and unbinds; the row then
        // shows the unbound label and the server has no binding.
        phone.tap("account_privacy_wechat_item").tap("确定");
        assertTrue(phone.waitFor("未绑定", 5000));
        assertFalse(serverAccount().hasWechat());
    }
}
