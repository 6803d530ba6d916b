// Stand-in for the AMap 2D map SDK's BitmapDescriptor: a marker image, here only the hue of the default pin.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
