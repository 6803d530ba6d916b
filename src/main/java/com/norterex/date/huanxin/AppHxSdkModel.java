/*
 * Supplies app-specific settings to the inherited SDK model: logging is always reported as off,
 * and the app package comes from the stored Android context.
 */
package com.norterex.date.huanxin;

import android.content.Context;

public class AppHxSdkModel extends DefaultHxSdkModel {

    public AppHxSdkModel(Context context) {
        super(context);
    }

    /**
     * 得到Log信息开关
     */
    @Override
    public boolean isLogEnabled() {
        return false;
    }

    /**
     * 得到app包名
     */
    @Override
    public String getAppPackage() {
        return context.getPackageName();
    }
}
