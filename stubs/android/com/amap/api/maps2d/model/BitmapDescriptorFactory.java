// Stand-in for the AMap 2D map SDK's BitmapDescriptorFactory: only the default pin, tinted by hue.
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {

    static final float HUE_RED = 0.0F;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
