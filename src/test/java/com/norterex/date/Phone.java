package com.norterex.date;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone for the app under Robolectric: it starts the launcher activity, starts
 * each activity the app asks for, returns results, goes back when one finishes, and offers simple
 * input (tap, type, back, wait) and display (visible texts and ids, toasts, screenshots). It has an
 * alarm sound and plays any media file; it stands for the gallery and camera, fires alarms and
 * opens notifications when asked.
 */
public class Phone {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    private static backend.BackendServer server;

    /**
     * Activities of every phone since the current test began. The app's statics (its event bus)
     * outlive a test, so an earlier test's activities are closed when the next test starts one, as
     * if the phone had been switched off in between.
     */
    private static final List<ActivityController<? extends Activity>> alive = new ArrayList<ActivityController<? extends Activity>>();
    private static android.app.Application aliveApp;

    /** Intents the app sent to other apps (maps, browsers), oldest first. */
    public final List<Intent> outside = new ArrayList<Intent>();

    /** The stand-in backend, started once for the JVM; the app is pointed at it. */
    public static synchronized backend.BackendServer server() {
        if (server == null) {
            try {
                server = backend.BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("date.api.url", server.url());
        }
        return server;
    }

    /** A new phone number for an account. */
    public static String newNumber() {
        return "13" + (100000000 + (int) (Math.random() * 899999999));
    }

    /** What another phone signed in as this account gets back for a command. */
    public static String call(backend.Account who, String command, String... fields) throws java.io.IOException {
        backend.Session s = server().store().openSession(who);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().url()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "session_id=" + s.sessionId + ";access_token=" + s.accessToken);
        StringBuilder body = new StringBuilder("command=" + command);
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.io.OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        java.io.InputStream in = c.getInputStream();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        for (int n; (n = in.read()) >= 0; ) {
            b.write(n);
        }
        return b.toString("UTF-8");
    }

    /** Launches the manifest's launcher activity, as the home screen would. */
    public Phone launch() {
        if (System.getProperty("date.api.url") == null) {
            server();
        }
        equip();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.getComponentName();
        start(main.setComponent(launcher));
        return settle();
    }

    /** The gallery's pictures, newest first (those of one `gallery` in the order given). */
    private static final List<File> pictures = new ArrayList<File>();

    /** Puts copies of the image files in the phone's DCIM folder, which the media store then lists. */
    public Phone gallery(String... files) throws java.io.IOException {
        List<File> added = new ArrayList<File>();
        for (String file : files) {
            File picture = copy(file, null);
            pictures.remove(picture);
            added.add(picture);
        }
        pictures.addAll(0, added);
        return settle();
    }

    /** Starts the app's screen (class name under the app's package) with string extras, as `am start` does. */
    public Phone start(String screen, String... extras) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent().setClassName(app, app + "." + screen);
        for (String extra : extras) {
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalStateException("no screen " + screen + " in the manifest");
        }
        if (current() == null) {
            RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            current().startActivity(intent);
        }
        return settle();
    }

    /** What a phone has: an alarm sound, a media player that plays any file, mounted storage and a media store. */
    private static void equip() {
        android.media.RingtoneManager.setActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(),
                android.media.RingtoneManager.TYPE_ALARM, Uri.parse("content://media/internal/audio/media/1"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The media store's scanner keeps a file's own Uri (a camera request's output passes through it).
        android.content.ContentProvider media = new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
                android.os.Bundle out = new android.os.Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }
            // The gallery's pictures: all of them, or the one whose id ends the Uri.
            public android.database.Cursor query(Uri u, String[] c, String s, String[] a, String o) {
                android.database.MatrixCursor images = new android.database.MatrixCursor(new String[] {
                        android.provider.MediaStore.Images.Media._ID, android.provider.MediaStore.Images.Media.DATA});
                for (int i = 0; i < pictures.size(); i++) {
                    if (!u.getLastPathSegment().matches("\\d+") || Long.parseLong(u.getLastPathSegment()) == i + 1) {
                        images.addRow(new Object[] {i + 1, pictures.get(i).getPath()});
                    }
                }
                return images;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, android.content.ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        };
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = android.provider.MediaStore.AUTHORITY;
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(info.authority, media);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (toFront(intent, cls)) {
                return;
            }
            if (!stack.isEmpty() && !away) {
                stack.get(stack.size() - 1).pause().stop();
            }
            inFront(true);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            if (aliveApp != RuntimeEnvironment.getApplication()) {
                for (ActivityController<? extends Activity> old : alive) {
                    if (!old.get().isDestroyed()) {
                        old.pause().stop().destroy();
                    }
                }
                alive.clear();
                pictures.clear();
                aliveApp = RuntimeEnvironment.getApplication();
            }
            alive.add(controller);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** A singleTask activity already on the stack gets the intent (onNewIntent); those above it close. */
    private boolean toFront(Intent intent, Class<? extends Activity> cls) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int i = stack.size() - 1; i >= 0 && mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK; i--) {
            if (stack.get(i).get().getClass() == cls) {
                boolean top = i == stack.size() - 1;
                while (stack.size() > i + 1) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
                if (top && !away) {
                    stack.get(i).pause().newIntent(intent).resume();
                } else {
                    stack.get(i).newIntent(intent).restart().start().resume();
                }
                inFront(true);
                return true;
            }
        }
        return false;
    }

    /** Runs what is due on the main looper and follows started and finished activities. */
    public Phone settle() {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (!inApp(next)) {
                    outside.add(next);
                    continue;
                }
                start(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    Activity finished = c.get();
                    ShadowActivity shadow = shadowOf(finished);
                    boolean top = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    if (top && !stack.isEmpty()) {
                        Activity below = stack.get(stack.size() - 1).get();
                        Intent data = shadow.getResultIntent();
                        ShadowActivity.IntentForResult request = shadowOf(below).getNextStartedActivityForResult();
                        if (request != null) {
                            shadowOf(below).receiveResult(request.intent, shadow.getResultCode(), data);
                        }
                        stack.get(stack.size() - 1).restart().start().resume();
                    }
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
        return this;
    }

    private static boolean inApp(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Waits for background work (tasks, the server) while the main looper runs. */
    public Phone waitMs(long ms) {
        // The app's clock moves on by exactly ms; each step also gives background threads time.
        for (long passed = 0; passed < ms; passed += 20) {
            settle();
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return settle();
    }

    /** Waits until the current screen shows the text, or the time runs out. */
    public boolean waitFor(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            waitMs(50);
            if (find(text) != null) {
                return true;
            }
        }
        return false;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The current activity's showing dialogs, oldest first. */
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<Dialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d.getContext()) == current() && !showing.contains(d)) {
                showing.add(d);
            }
        }
        return showing;
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == current() ? popup : null;
    }

    /** What shows, bottom first: the current activity, a showing popup, then each showing dialog. */
    private List<View> layers() {
        List<View> layers = new ArrayList<View>();
        layers.add(current().getWindow().getDecorView());
        if (popup() != null) {
            layers.add(popup().getContentView().getRootView());
        }
        for (Dialog d : dialogs()) {
            layers.add(d.getWindow().getDecorView());
        }
        return layers;
    }

    /** What is on top: the latest showing dialog, else a showing popup, else the current activity. */
    private View root() {
        List<View> layers = layers();
        return layers.get(layers.size() - 1);
    }

    /** Finds a visible view by its id name or its text. */
    public View find(String idOrText) {
        int id = current().getResources().getIdentifier(idOrText, "id", current().getPackageName());
        if (id != 0) {
            View v = root().findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return findText(root(), idOrText);
    }

    private View findText(View v, String text) {
        if (!v.isShown() || offPage(v)) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text that the text view of this id or text shows. */
    public String text(String idOrText) {
        return String.valueOf(((TextView) find(idOrText)).getText());
    }

    public Phone tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalStateException("nothing to tap: " + idOrText + "\n" + screen());
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // A row of a list or grid: the list reports the item click.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return settle();
            }
            target = (View) target.getParent();
        }
        // A finger holds the view pressed while the click runs (listeners may check isPressed).
        target.setPressed(true);
        target.performClick();
        target.setPressed(false);
        return settle();
    }

    /** A long press: on the view (or its nearest long-clickable parent), or on the list row holding it. */
    public Phone longTap(String idOrText) {
        View v = find(idOrText);
        while (v != null && !v.isLongClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new IllegalStateException("nothing to long-tap: " + idOrText + "\n" + screen());
        }
        if (v.isLongClickable()) {
            v.performLongClick();
            return settle();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        return settle();
    }

    public Phone type(String idOrText, String text) {
        View v = find(idOrText);
        if (!(v instanceof EditText)) {
            throw new IllegalStateException("no field: " + idOrText + "\n" + screen());
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        return settle();
    }

    /** The keyboard's action key on the field: the action its imeOptions name (search, done...). */
    public Phone enter(String idOrText) {
        View v = find(idOrText);
        if (!(v instanceof EditText)) {
            throw new IllegalStateException("no field: " + idOrText + "\n" + screen());
        }
        int action = ((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        return settle();
    }

    /** A finger holds the view down for ms, slides up off it if asked, and lifts (hold to talk). */
    public Phone press(String idOrText, long ms, boolean slideUp) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalStateException("nothing to hold: " + idOrText + "\n" + screen());
        }
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        waitMs(ms);
        if (slideUp) {
            y = -v.getHeight();
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Swipes the first visible pager one page on ("left") or back ("right"). */
    public Phone swipe(String direction) {
        return swipe(direction, false);
    }

    /** Swipes the first visible pager, or with inner the innermost one on its shown page. */
    public Phone swipe(String direction, boolean inner) {
        android.support.v4.view.ViewPager pager = findPager(root(), inner);
        if (pager == null) {
            throw new IllegalStateException("nothing to swipe\n" + screen());
        }
        pager.setCurrentItem(pager.getCurrentItem() + ("right".equals(direction) ? -1 : 1), false);
        return settle();
    }

    private android.support.v4.view.ViewPager findPager(View v, boolean inner) {
        if (!v.isShown() || offPage(v)) {
            return null;
        }
        android.support.v4.view.ViewPager self = v instanceof android.support.v4.view.ViewPager ? (android.support.v4.view.ViewPager) v : null;
        if (self != null && !inner) {
            return self;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.support.v4.view.ViewPager found = findPager(((ViewGroup) v).getChildAt(i), inner);
            if (found != null) {
                return found;
            }
        }
        return self;
    }

    /** Scrolls the first visible list to its last row, as a fling that comes to rest there. */
    public Phone scrollToEnd() {
        android.widget.AbsListView list = findList(root());
        if (list == null) {
            throw new IllegalStateException("nothing to scroll\n" + screen());
        }
        try {
            java.lang.reflect.Method report = android.widget.AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
            report.setAccessible(true);
            report.invoke(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            list.setSelection(list.getCount() - 1);
            ShadowLooper.idleMainLooper();
            report.invoke(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /** Taps item n (from 1) of the visible grid or list, scrolled into view first. */
    public Phone cell(int n) {
        android.widget.AbsListView list = findList(root());
        if (list == null || n < 1 || n > list.getCount()) {
            throw new IllegalStateException("no cell " + n + "\n" + screen());
        }
        if (n - 1 < list.getFirstVisiblePosition() || n - 1 > list.getLastVisiblePosition()) {
            list.setSelection(n - 1);
            ShadowLooper.idleMainLooper();
        }
        list.performItemClick(list.getChildAt(n - 1 - list.getFirstVisiblePosition()), n - 1, list.getItemIdAtPosition(n - 1));
        return settle();
    }

    private android.widget.AbsListView findList(View v) {
        if (offPage(v)) {
            return null;
        }
        if (v instanceof android.widget.AbsListView && v.isShown()) {
            return (android.widget.AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.AbsListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean away;

    /** The home key: the top activity stops and the app is in the background until it starts an activity. */
    public Phone home() {
        stack.get(stack.size() - 1).pause().stop();
        inFront(false);
        return settle();
    }

    /** The app's process as the system ranks it: in front, or cached (in the background). */
    private void inFront(boolean front) {
        if (away != front) {
            return; // already so
        }
        away = !front;
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Back closes the top dialog (if it is cancelable), else a popup, else goes to the activity. */
    public Phone back() {
        if (!dialogs().isEmpty()) {
            dialogs().get(dialogs().size() - 1).onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else if (current() == null) {
            throw new IllegalStateException("no screen");
        } else {
            current().onBackPressed();
        }
        return settle();
    }

    /** Answers the pending pick, capture or crop of another app with the picture file, as that app would. */
    public Phone answer(String file) throws java.io.IOException {
        ShadowActivity.IntentForResult request = shadowOf(current()).peekNextStartedActivityForResult();
        if (request == null || inApp(request.intent)) {
            throw new IllegalStateException("no other app is asked for a picture");
        }
        shadowOf(current()).getNextStartedActivityForResult();
        // The picture is on the phone: in the gallery's folder, or where the app asked the camera (or crop) to write it.
        Uri output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File picture = copy(file, output == null ? null : new File(output.getPath()));
        shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return settle();
    }

    /** Copies the file onto the phone: to the given place, or with no place into the DCIM folder. */
    private static File copy(String file, File to) throws java.io.IOException {
        File picture = to != null ? to : new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + new File(file).getName());
        picture.getParentFile().mkdirs();
        java.nio.file.Files.copy(new File(file).toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** The alarms the app has set, soonest first. */
    public List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<ShadowAlarmManager.ScheduledAlarm>(shadowOf(alarmManager()).getScheduledAlarms());
        Collections.sort(alarms, (a, b) -> Long.compare(a.getTriggerAtMs(), b.getTriggerAtMs()));
        return alarms;
    }

    /** The system fires the soonest alarm: its intent is sent, and a service it starts runs. */
    @SuppressWarnings("unchecked")
    public Phone fireAlarm() throws Exception {
        if (alarms().isEmpty()) {
            throw new IllegalStateException("no alarm is set");
        }
        android.app.PendingIntent operation = alarms().get(0).operation;
        alarmManager().cancel(operation);
        operation.send();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
        }
        return settle();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notifications the app shows, as the status bar lists them. */
    public StatusBarNotification[] notes() {
        return notificationManager().getActiveNotifications();
    }

    /** Taps a notification: its content intent is sent, and it goes if it cancels itself. */
    public Phone openNote(StatusBarNotification note) throws Exception {
        note.getNotification().contentIntent.send();
        if ((note.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            notificationManager().cancel(note.getTag(), note.getId());
        }
        return settle();
    }

    public Phone menu(String title) {
        shadowOf(current()).clickMenuItem(menuId(title));
        return settle();
    }

    private static android.view.MenuItem findItem(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private static Activity activityOf(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private int menuId(String title) {
        android.view.Menu menu = shadowOf(current()).getOptionsMenu();
        if (menu == null) {
            // onCreateOptionsMenu without a super call is not seen by the host: the app bar holds the menu.
            View bar = current().findViewById(current().getResources().getIdentifier("toolbar", "id", current().getPackageName()));
            menu = bar instanceof android.support.v7.widget.Toolbar ? ((android.support.v7.widget.Toolbar) bar).getMenu() : null;
        }
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).hasSubMenu() && findItem(menu.getItem(i).getSubMenu(), title) != null) {
                return findItem(menu.getItem(i).getSubMenu(), title).getItemId();
            }
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i).getItemId();
            }
        }
        throw new IllegalStateException("no menu item " + title);
    }

    private int toastsSeen;

    /**
     * The current screen as lines: class name, then each visible text or field with its id (of each
     * showing dialog or popup instead, if any), then the toasts shown since the last screen.
     */
    public String screen() {
        List<View> layers = layers();
        StringBuilder out = new StringBuilder("[" + current().getClass().getSimpleName() + "]\n");
        for (int i = Math.min(1, layers.size() - 1); i < layers.size(); i++) {
            dump(layers.get(i), out.append(i == 0 ? "" : i == 1 && popup() != null ? "  -- popup\n" : "  -- dialog\n"));
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = Math.min(toastsSeen, toasts.size()); i < toasts.size(); i++) {
            out.append("  toast \"").append((String) ReflectionHelpers.getField(shadowOf(toasts.get(i)), "text")).append("\"\n");
        }
        toastsSeen = toasts.size();
        return out.toString();
    }

    private void dump(View v, StringBuilder out) {
        if (!v.isShown() || offPage(v)) {
            return;
        }
        // Resource ids have a package byte; generated ids (View.generateViewId) have none and no name.
        String id = v.getId() > 0x00ffffff ? idName(v.getId()) : null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = String.valueOf(t.getText());
            String hint = t.getHint() == null ? "" : " (" + t.getHint() + ")";
            if (!text.isEmpty() || v instanceof EditText) {
                out.append(v instanceof EditText ? "  field " : "  ").append(id == null ? "" : "#" + id + " ")
                        .append('"').append(text).append('"').append(hint).append('\n');
            }
        } else if (id != null && v.isClickable()) {
            out.append("  #").append(id).append(" [").append(v.getClass().getSimpleName()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out);
            }
        }
    }

    /** A pager's page that is not the one on screen. */
    private boolean offPage(View v) {
        if (!(v.getParent() instanceof android.support.v4.view.ViewPager)) {
            return false;
        }
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v.getParent();
        return Math.abs(v.getLeft() - pager.getScrollX()) >= Math.max(pager.getWidth(), 1) / 2;
    }

    private String idName(int id) {
        try {
            return current().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Draws the current screen into a PNG file. */
    public void screenshot(String path) throws Exception {
        View v = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

}
