// Stand-in for the AMap 2D map SDK's UiSettings: the switches for the map's own controls; the stand-in map
// draws no controls, so they change nothing.
package com.amap.api.maps2d;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
