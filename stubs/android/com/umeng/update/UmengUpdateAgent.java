// Stand-in for Umeng update's UmengUpdateAgent: checks a configured version instead of asking Umeng's servers.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * The newest version is the system property {@code umeng.update.version}. With it unset, or equal
 * to the installed versionName, every check answers "no update". The answer is posted to the main
 * thread, so a listener set right after {@link #forceUpdate(Context)} still hears it. When there
 * is an update and the check was started from an activity, a dialog offers it, and its buttons go
 * to the dialog listener.
 */
public final class UmengUpdateAgent {

    private static final String VERSION_PROPERTY = "umeng.update.version";

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    private UmengUpdateAgent() {
    }

    /** Drops the listeners set by earlier screens. */
    public static void setDefault() {
        updateListener = null;
        dialogListener = null;
    }

    /** Every network is the same to this stand-in, so the Wi-Fi-only setting changes nothing. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    /** There is no package to download, so full and delta updates are the same. */
    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String newest = System.getProperty(VERSION_PROPERTY, "");
                boolean hasUpdate = newest.length() > 0 && !newest.equals(installedVersion(context));
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(hasUpdate ? UpdateStatus.Yes : UpdateStatus.No,
                            new UpdateResponse(hasUpdate));
                }
                if (hasUpdate && context instanceof Activity && !((Activity) context).isFinishing()) {
                    showDialog((Activity) context, newest);
                }
            }
        });
    }

    private static String installedVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private static void showDialog(Activity activity, String version) {
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UmengDialogButtonListener listener = dialogListener;
                if (listener != null) {
                    listener.onClick(which == DialogInterface.BUTTON_POSITIVE
                            ? UpdateStatus.Update : UpdateStatus.NotNow);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + version)
                .setPositiveButton("立即更新", buttons)
                .setNegativeButton("以后再说", buttons)
                .setCancelable(false)
                .show();
    }
}
