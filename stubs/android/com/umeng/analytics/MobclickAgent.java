// Stand-in for Umeng analytics' MobclickAgent: records nothing and sends nothing; online config values come from system properties.
package com.umeng.analytics;

import android.content.Context;

/**
 * Session and event calls are accepted and dropped. {@link #getConfigParams(Context, String)}
 * answers the system property {@code umeng.config.<key>}, or "" when it is not set.
 */
public final class MobclickAgent {

    private static final String CONFIG_PREFIX = "umeng.config.";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** There is no online config to fetch: the values are read when asked for. */
    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        if (key == null) {
            return "";
        }
        return System.getProperty(CONFIG_PREFIX + key, "");
    }
}
