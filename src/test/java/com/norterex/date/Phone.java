package com.norterex.date;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone for the app under Robolectric: it starts the launcher activity, starts
 * each activity the app asks for, returns results, goes back when one finishes, and offers simple
 * input (tap, type, back, wait) and display (visible texts and ids, screenshots).
 */
public class Phone {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    private static backend.BackendServer server;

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

    /** Launches the manifest's launcher activity, as the home screen would. */
    public Phone launch() {
        if (System.getProperty("date.api.url") == null) {
            server();
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.getComponentName();
        start(main.setComponent(launcher));
        return settle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** Runs what is due on the main looper and follows started and finished activities. */
    public Phone settle() {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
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

    /** Waits for background work (tasks, the server) while the main looper runs. */
    public Phone waitMs(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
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

    /** What is on top: a showing dialog, else a showing popup, else the current activity. */
    private View root() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        return current().getWindow().getDecorView();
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
        target.performClick();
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

    /** Swipes the first visible pager one page on ("left") or back ("right"). */
    public Phone swipe(String direction) {
        android.support.v4.view.ViewPager pager = findPager(root());
        if (pager == null) {
            throw new IllegalStateException("nothing to swipe\n" + screen());
        }
        pager.setCurrentItem(pager.getCurrentItem() + ("right".equals(direction) ? -1 : 1), false);
        return settle();
    }

    private android.support.v4.view.ViewPager findPager(View v) {
        if (v instanceof android.support.v4.view.ViewPager && v.isShown()) {
            return (android.support.v4.view.ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.support.v4.view.ViewPager found = findPager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Phone back() {
        current().onBackPressed();
        return settle();
    }

    public Phone menu(String title) {
        shadowOf(current()).clickMenuItem(menuId(title));
        return settle();
    }

    private int menuId(String title) {
        android.view.Menu menu = shadowOf(current()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                return menu.getItem(i).getItemId();
            }
        }
        throw new IllegalStateException("no menu item " + title);
    }

    /** The current screen as lines: class name, then each visible text or field with its id. */
    public String screen() {
        StringBuilder out = new StringBuilder("[" + current().getClass().getSimpleName()
                + (root() == current().getWindow().getDecorView() ? "" : " + dialog") + "]\n");
        dump(root(), out);
        return out.toString();
    }

    private void dump(View v, StringBuilder out) {
        if (!v.isShown() || offPage(v)) {
            return;
        }
        String id = v.getId() > 0 ? idName(v.getId()) : null;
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
