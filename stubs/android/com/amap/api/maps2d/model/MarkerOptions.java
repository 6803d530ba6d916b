// Stand-in for the AMap 2D map SDK's MarkerOptions: the anchor and icon of a marker to add.
package com.amap.api.maps2d.model;

public final class MarkerOptions {

    float anchorU = 0.5F;
    float anchorV = 1.0F;
    BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
