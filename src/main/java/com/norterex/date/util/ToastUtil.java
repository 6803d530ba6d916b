/*
 * Shows short Toasts from an Activity, a given Context or the application context, with text given
 * either as a string or as a resource id. The Activity overloads post to the UI thread and build
 * the Toast with the Application. The Context overloads show it at once on the calling thread. A
 * null Context or message, or a resource id of 0, is silently ignored.
 */
package com.norterex.date.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.norterex.date.MyApplication;

/**
 * 提示工具<br>
 * 提供Toast的统一操作接口
 */
public class ToastUtil {
    /**
     * 当前页显示
     * @param act 应用程序的一些环境
     * @param msg 显示的信息
     */
    public static void showToast(Activity act, String msg) {
        showToastOnUiThread(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 当前页显示
     * @param act 应用程序的一些环境
     * @param msgId
     */
    public static void showToast(Activity act, int msgId) {
        if (act != null && msgId != 0) {
            // The resource is resolved to a string first, so the text goes through the UI-thread
            // path.
            showToast(act, act.getString(msgId));
        }
    }

    /**
     * 使用应用的Context显示
     * @param message
     */
    public static void showToast(String message) {
        showToastMessage(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
    }

    /**
     * 使用应用的Context显示<br>
     *
     * @param resourceId
     */
    public static void showToast(int resourceId) {
        showToastResource(MyApplication.getInstance(), resourceId, Toast.LENGTH_SHORT);
    }

    /**
     * 使用指定的Context显示<br>
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        showToastMessage(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 使用指定的Context显示<br>
     *
     * @param context
     * @param resource
     */
    public static void showToast(Context context, int resource) {
        showToastResource(context, resource, Toast.LENGTH_SHORT);
    }

    private static void showToastOnUiThread(Activity act, String msg, int duration) {
        if (act != null && msg != null) {
            // The Toast uses the Application rather than the Activity. Only the message and
            // duration are captured by the posted Runnable.
            final Application app = act.getApplication();

            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread whatever thread showToast was called from.
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }

    /**
     * @param message
     * @param duration
     */
    private static void showToastMessage(Context context, String message, int duration) {
        if (context != null && message != null) {
            // Runs on the caller's thread, which must be able to show a Toast.
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * @param resource
     * @param duration
     */
    private static void showToastResource(Context context, int resource, int duration) {
        // A resource id of 0 is treated as absent and nothing is shown.
        if (context != null && resource != 0) {
            Toast.makeText(context, resource, duration).show();
        }
    }
}
