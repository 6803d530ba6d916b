/*
 * Handles a tap in a navigation-app choice dialog by launching Baidu Map with a driving route.
 * Only the first entry (which 0) acts. It adjusts the activity's current longitude and latitude in
 * polar form and uses the result as the route origin. The destination is the activity's address
 * text, escaped with AmapNavigationDialogListener.encodeReserved. Any other entry falls to the
 * empty default and does nothing.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;
import android.content.Intent;

import java.net.URISyntaxException;

class BaiduNavigationDialogListener implements DialogInterface.OnClickListener {
    final MapViewActivity activity;

    BaiduNavigationDialogListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
            case 0:
                intent = null;
                // Convert the current position to Baidu map coordinates
                double radius = Math.sqrt((this.activity.currentLng * this.activity.currentLng) + (this.activity.currentLat * this.activity.currentLat)) + (Math.sin(this.activity.currentLat * 52.35987755982988d) * 2.0E-5d);
                // The angle from atan2(lat, lng) gets a small cosine-based offset, just as the
                // radius got a small sine-based one. The point is then rebuilt from both and moved
                // by fixed offsets.
                double theta = Math.atan2(this.activity.currentLat, this.activity.currentLng) + (Math.cos(this.activity.currentLng * 52.35987755982988d) * 3.0E-6d);
                // The converted values go into the route only; the stored position stays as located.
                double baiduLng = (Math.cos(theta) * radius) + 0.0065d;
                double baiduLat = (radius * Math.sin(theta)) + 0.006d;
                try {
                    // Intent.getIntent parses this intent: URI. The part after # sets the bdapp
                    // scheme and the Baidu Map package, so the route goes to that app. The origin
                    // is written as latlng:lat,lng with a fixed label.
                    intent = Intent.getIntent("intent://map/direction?origin=latlng:" + baiduLat + "," + baiduLng + "|name:当前位置&destination=" + AmapNavigationDialogListener.encodeReserved(this.activity.address) + "&mode=driving&src=示例日程|示例日程#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                this.activity.startActivity(intent);
            default:
        }
    }
}
