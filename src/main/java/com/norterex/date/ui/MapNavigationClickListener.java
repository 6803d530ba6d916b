/*
 * Guards the navigation button on the map screen. The current position must have been located, and
 * Baidu Map or Amap must be installed. When both hold, the activity opens its route-app choice;
 * otherwise a toast says what is missing.
 */
package com.norterex.date.ui;

import android.view.View;

import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

class MapNavigationClickListener implements View.OnClickListener {
    final MapViewActivity activity;

    MapNavigationClickListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.located) {
            // Either app is enough here; picking between them is left to openRouteApp.
            if (CommonUtils.isPackageInstalled(this.activity.getApplicationContext(), "com.baidu.BaiduMap") || CommonUtils.isPackageInstalled(this.activity.getApplicationContext(), "com.autonavi.minimap")) {
                this.activity.openRouteApp();
            } else {
                ToastUtil.showToast(this.activity.getApplicationContext(), "请先安装地图客户端");
            }
        } else {
            ToastUtil.showToast(this.activity.getApplicationContext(), "无法定位到当前位置，请刷数据");
        }
    }
}
