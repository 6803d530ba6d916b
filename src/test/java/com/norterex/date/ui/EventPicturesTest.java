/*
 * Robolectric tests of event pictures, run in native graphics mode so the PNGs written here keep
 * their real sizes when read back. gallery writes wide PNGs for the phone to list, and shows()
 * tells them apart from the square placeholders. The first test picks two of three pictures for a
 * new event. It checks the picked pictures on the create screen, the uploaded files behind the
 * saved record, and paging through them on the detail screen. The second test saves a pending
 * local event whose picture does not decode, then relaunches and expects a network failure toast
 * while the event stays pending.
 */
package com.norterex.date.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;

import com.norterex.date.Phone;
import com.norterex.date.R;
import com.norterex.date.db.EventDbHelper;
import com.norterex.date.db.record.EventRecord;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Calendar;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;

import javax.imageio.ImageIO;

import static com.norterex.date.ui.EventJobsTest.find;
import static com.norterex.date.ui.EventJobsTest.waitForSave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventPicturesTest {

    /** The view shows one of the test's pictures (wider than high; the placeholders are square). */
    private static boolean shows(View image) {
        android.graphics.drawable.Drawable d = ((ImageView) image).getDrawable();
        // Every test picture is wider than it is high, so width greater than height separates them
        // from the square placeholders.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > ((BitmapDrawable) d).getBitmap().getHeight();
    }

    /** The phone's gallery: wide image files of these names that MediaStore lists. */
    private static void gallery(Phone phone, String... names) throws Exception {
        // A new temporary directory on each call, so files from earlier calls do not mix in.
        File dir = java.nio.file.Files.createTempDirectory("gallery").toFile();
        String[] files = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]).getPath();
            FileOutputStream out = new FileOutputStream(files[i]);
            // Width 200 + i against height 100: a.png is 200 wide, b.png 201 and c.png 202, so
            // widths read back later show which file was uploaded.
            Bitmap.createBitmap(200 + i, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        phone.gallery(files);
    }

    @Test
    public void picturesArePickedUploadedAndPagedInTheDetail() throws Exception {
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        PreferenceUtil.putBoolean("sp_event_create_alert_first", false);
        Phone phone = new Phone().launch().waitMs(1200);
        // "13" followed by a number from 100000000 to 999999998 gives an 11-digit number that is
        // new in most runs.
        SignInTest.register(phone, "13" + (100000000 + (int) (Math.random() * 899999999)), "阿杰");
        gallery(phone, "a.png", "b.png", "c.png");

        phone.tap("日历").waitMs(300).menu("新建").waitMs(300);
        phone.type("event_title", "看花");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        phone.tap("dtstart");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets tomorrow's date straight on the dialog's DatePicker, then confirms it below.
        find(picker.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        phone.tap("OK");
        phone.tap("event_more").tap("add_photo");
        GridView grid = find(phone.current().getWindow().getDecorView(), GridView.class);
        // The picker lists the three gallery files.
        assertEquals(3, grid.getCount());
        // Picks cells 1 and 3, which are a.png and c.png, so the done label reads 2 of 3.
        phone.cell(1).cell(3);
        phone.tap("完成(2/3)").waitMs(1000);
        // Opening the picker again and leaving it keeps the two picked pictures.
        phone.tap("add_photo").back().waitMs(500);

        assertTrue(phone.current() instanceof EventCreateActivity);
        assertTrue(shows(phone.find("photo1")));
        assertTrue(shows(phone.find("photo2")));
        // Only two photo slots are filled, so no third slot view exists.
        assertEquals(null, phone.find("photo3"));
        phone.tap("back_image_toolbar");
        // Leaving through the toolbar back button saves the event; waitForSave waits for the save
        // to finish.
        waitForSave(phone);

        assertTrue(phone.current() instanceof MainActivity);
        EventRecord r = EventRecord.getAll(EventDbHelper.getCurrentUid()).get(0);
        assertEquals("看花", r.title);
        // The server keeps the two picked pictures (a and c) and the record has their URLs.
        assertEquals(200, ImageIO.read(new URL(r.pic1)).getWidth());
        // Widths 200 and 202 match a.png and c.png; b.png, 201 wide, was not picked.
        assertEquals(202, ImageIO.read(new URL(r.pic2)).getWidth());
        assertEquals(null, r.pic3);

        // Taps tomorrow's day number in the calendar, then the event listed under it.
        phone.tap(String.valueOf(day.get(Calendar.DATE))).waitMs(500).tap("看花").waitMs(1500);
        assertTrue(phone.current() instanceof EventDetailActivity);
        InfiniteIndicatorLayout slides = (InfiniteIndicatorLayout) phone.find("indicator_default_square");
        assertNotNull(slides);
        ViewPager pager = find(slides, ViewPager.class);
        // The slideshow has one page for each of the two pictures.
        assertEquals(2, pager.getAdapter().getCount());
        phone.swipe("left").waitMs(1000);
        assertEquals(1, pager.getCurrentItem());
        // After one swipe left the pager is on page 1, and its newest child shows a picture rather
        // than a placeholder.
        assertTrue(shows(pager.getChildAt(pager.getChildCount() - 1)));
    }

    /** A pending offline event whose picture no longer decodes is reported at launch and kept. */
    @Test
    public void pendingEventWithAnUnreadablePictureIsKeptAtLaunch() throws Exception {
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        Phone phone = new Phone().launch().waitMs(1200);
        SignInTest.register(phone, "13" + (100000000 + (int) (Math.random() * 899999999)), "阿杰");
        File broken = File.createTempFile("broken", ".jpg");
        FileOutputStream out = new FileOutputStream(broken);
        out.write('x');
        // A one-byte file with a .jpg name, which does not decode as an image.
        out.close();
        // Stores a pending local event for the current user with the broken file as its picture.
        EventDbHelper.createLocalEvent(broken, null, null, 1700000000000L,
                "野餐", "2026-05-01 00:00", "", "", "", "", "", "",
                "0", "", "-1", "", "", "", "", "0", "1",
                "1", EventDbHelper.getCurrentUid(), "", "", "202605");
        // Clears earlier toasts, so only a toast from the relaunch counts.
        ShadowToast.reset();
        Phone again = new Phone().launch();
        // Polls in 100 ms steps, up to 10 s, until a toast appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            again.waitMs(100);
        }
        assertTrue(again.current() instanceof MainActivity);
        assertEquals(again.current().getString(R.string.network_failure), ShadowToast.getTextOfLatestToast());
        // The event is still the one pending local event after the failed upload.
        assertEquals(1, EventRecord.getUnLoadEvents().size());
    }
}
