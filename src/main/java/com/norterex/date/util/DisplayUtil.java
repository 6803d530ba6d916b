/*
 * Converts between density-independent pixels and pixels using the application's display density,
 * and reads the width in pixels of the default display.
 */
package com.norterex.date.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norterex.date.MyApplication;

/**
 * 提供dp与px等转换
 */
public class DisplayUtil {

    /**
     * 获取屏幕宽度
     * 
     * @return
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // This is the current default display's width, so it changes with orientation.
        return dm.widthPixels;
    }

    /**
     * dp转px
     * 
     * @param dpValue
     * @return
     */
    public static int dpToPx(float dpValue) {
        float scale = MyApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        // densityDpi/160 is the scale factor, and adding 0.5 before truncating rounds to nearest.
        // For example, 10 dp at 480 dpi gives 10*3+0.5=30.5, which becomes 30 px.
        return (int) (dpValue * (scale / 160) + 0.5f);
    }

    /**
     * px转dp
     * 
     * @param pxValue
     * @return
     */
    public static int pxToDp(float pxValue) {
        float scale = MyApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
        // Inverse of dpToPx, rounded the same way. For example, 30 px at 480 dpi gives
        // 30*160/480+0.5=10.5, which becomes 10 dp.
        return (int) (pxValue * 160 / scale + 0.5f);
    }
}
