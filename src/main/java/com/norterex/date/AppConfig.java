/*
 * Holds app-wide constants: folders under the external storage root, the ten group colors with
 * their icons, and a third-party app id.
 */
package com.norterex.date;

import android.graphics.Color;
import android.os.Environment;

/**
 * 应用的目录、群组颜色与第三方配置
 */
public class AppConfig {

    /** 应用在外部存储上的根目录 */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NorterexDate";
    /**
     * These paths are built from ROOT_DIR when the class first loads, for example cache becomes
     * <external root>/NorterexDate/cache. Nothing here creates the folders.
     */
    public static final String cacheDir = ROOT_DIR + "/cache";
    public static final String dataDir = ROOT_DIR + "/data";
    public static final String audioDir = ROOT_DIR + "/audio";

    /** 群组颜色，与 R.color.group0..group9 及服务端保存的颜色一致 */
    public static final int[] groupColors = {
            Color.parseColor("#f44336"), Color.parseColor("#ff9800"), Color.parseColor("#ffc107"),
            Color.parseColor("#8bc34a"), Color.parseColor("#4caf50"), Color.parseColor("#00bcd4"),
            Color.parseColor("#2196f3"), Color.parseColor("#3f51b5"), Color.parseColor("#9c27b0"),
            Color.parseColor("#e91e63")
    };

    /**
     * Ten drawables that line up by index with groupColors, so one group index picks both a color
     * and its icon.
     */
    public static final int[] groupColorIcons = {
            R.drawable.color_level1, R.drawable.color_level2, R.drawable.color_level3,
            R.drawable.color_level4, R.drawable.color_level5, R.drawable.color_level6,
            R.drawable.color_level7, R.drawable.color_level8, R.drawable.color_level9,
            R.drawable.color_level10
    };

    public static String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }
}
