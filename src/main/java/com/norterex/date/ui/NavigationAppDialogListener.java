/*
 * Launches driving directions in the map app picked from a two-entry dialog: entry 0 opens Baidu
 * Map and entry 1 opens Amap. For Baidu, the located position is adjusted in polar form and the
 * destination is the address text. For Amap, the start and end are raw coordinates with their
 * descriptive names. Any other entry does nothing.
 */
package com.norterex.date.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

class NavigationAppDialogListener implements DialogInterface.OnClickListener {
    final MapViewActivity activity;

    NavigationAppDialogListener(MapViewActivity activity) {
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
                // The radius and the angle from atan2(lat, lng) each get a small trigonometric
                // offset. The point is then rebuilt from them and moved by fixed offsets.
                double theta = Math.atan2(this.activity.currentLat, this.activity.currentLng) + (Math.cos(this.activity.currentLng * 52.35987755982988d) * 3.0E-6d);
                // The converted values go into the route only; the stored position stays as located.
                double baiduLng = (Math.cos(theta) * radius) + 0.0065d;
                double baiduLat = (radius * Math.sin(theta)) + 0.006d;
                try {
                    // The destination is the address text, its reserved characters encoded, not the
                    // target coordinates.
                    intent = Intent.getIntent("intent://map/direction?origin=latlng:" + baiduLat + "," + baiduLng + "|name:当前位置&destination=" + AmapNavigationDialogListener.encodeReserved(this.activity.address) + "&mode=driving&src=示例日程|示例日程#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                this.activity.startActivity(intent);
                // Without this break the Amap launch below would also run after Baidu's.
                break;
            // The dialog's item order must match these cases: Baidu first, Amap second.
            case 1:
                // The coordinates are used as stored, as located.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=示例日程&slat=" + this.activity.currentLat + "&slon=" + this.activity.currentLng + "&sname=" + AmapNavigationDialogListener.encodeReserved(this.activity.locationDesc) + "&dlat=" + this.activity.targetLat + "&dlon=" + this.activity.targetLng + "&dname=" + AmapNavigationDialogListener.encodeReserved(this.activity.address) + "&dev=0&m=0&t=2"));
                // The DEFAULT category plus the explicit package make the intent go only to Amap,
                // not to any other app that handles the androidamap scheme.
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage("com.autonavi.minimap");
                this.activity.startActivity(intent);
                break;
        }
    }
}
