/*
 * Static helpers around the Umeng update and analytics agents. configureUpdate starts an update
 * check on any network with full packages. initAnalytics refreshes the online config, which
 * checkForceUpdate reads to decide whether the update dialog should close the activity. The tip
 * methods log first-open events; the three login ones share one preference flag, so only the first
 * of them to run logs until that flag is reset.
 */
package com.norterex.date.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class UpdateHelper {
    
    public static void configureUpdate(Activity activity) {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        // Runs after both settings so the check uses them.
        UmengUpdateAgent.update(activity);
    }
    
    public static void initAnalytics(Activity activity) {
        MobclickAgent.updateOnlineConfig(activity);
    }
    
    public static void checkForceUpdate(Activity activity) {
        if (isForceUpdate(activity))
            UmengUpdateAgent.setDialogListener(new FinishOnUpdateListener(activity));
    }
    
    // An online config version code above 15 forces an update.
    private static boolean isForceUpdate(Activity activity) {
        boolean result = false;
        try {
            String value = MobclickAgent.getConfigParams(activity, "um_force_update_version_code");
            System.out.println("FORCE_UPDATE_VERSION_CODE " + value);
            // A missing or non-numeric value makes parseInt throw, and the catch leaves result
            // false, so no update is forced; for example "16" gives true and "15" gives false.
            if (Integer.parseInt(value) > 15)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static void showFirstLoginTip(Activity activity) {
        // The flag defaults to true, so the first call on a fresh preference store logs the event
        // and clears the flag.
        if (PreferenceUtil.getBoolean("share_key_first_open_login_v2", true)) {
            MobclickAgent.onEvent(activity, "um_first_open_login_v2");
            PreferenceUtil.putBoolean("share_key_first_open_login_v2", false);
        }
    }
    
    public static void showMainTip(Activity activity) {
        // Unlike the login tips, this has no flag and logs on every call.
        MobclickAgent.onEvent(activity, "um_first_open_main_v2");
    }
    
    public static void showPhoneLoginTip(Activity activity) {
        if (PreferenceUtil.getBoolean("share_key_first_open_login_v2", true)) {
            MobclickAgent.onEvent(activity, "um_first_login_by_phone");
            PreferenceUtil.putBoolean("share_key_first_open_login_v2", false);
        }
    }
    
    public static void showWechatLoginTip(Activity activity) {
        if (PreferenceUtil.getBoolean("share_key_first_open_login_v2", true)) {
            MobclickAgent.onEvent(activity, "um_first_login_by_wechat");
            PreferenceUtil.putBoolean("share_key_first_open_login_v2", false);
        }
    }
    
}
