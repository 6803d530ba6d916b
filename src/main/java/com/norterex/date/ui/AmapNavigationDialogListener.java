package com.norterex.date.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Choice handler for the other single-app navigation dialog. Choice 0 opens a route from the
 * current position to the target coordinates.
 */
class AmapNavigationDialogListener implements DialogInterface.OnClickListener {
    final MapViewActivity activity;

    AmapNavigationDialogListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
            case 0:
                // The location description and address have their reserved characters encoded
                // before they go into the URI.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=示例日程&slat=" + this.activity.currentLat + "&slon=" + this.activity.currentLng + "&sname=" + encodeReserved(this.activity.locationDesc) + "&dlat=" + this.activity.targetLat + "&dlon=" + this.activity.targetLng + "&dname=" + encodeReserved(this.activity.address) + "&dev=0&m=0&t=2"));
                intent.addCategory("android.intent.category.DEFAULT");
                // Setting the package sends the intent only to that map app, not to a chooser.
                intent.setPackage("com.autonavi.minimap");
                this.activity.startActivity(intent);
            // Choices other than 0 do nothing.
            default:
        }
    }

    /** Escapes only what ends or changes a query value; other text, Chinese too, goes in as it is. */
    static String encodeReserved(String value) {
        return value == null ? null : value.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B");
    }
}
