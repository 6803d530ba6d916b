// Stand-in for the AMap 2D map SDK's Marker: a pin on the map that can move or be removed.
package com.amap.api.maps2d.model;

public final class Marker {

    /** Told when the marker changes, so the map can redraw. */
    public interface Owner {
        void markerChanged(Marker marker, boolean removed);
    }

    private final Owner owner;
    private final float hue;
    private LatLng position;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.hue = options.icon != null ? options.icon.hue : BitmapDescriptorFactory.HUE_RED;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.markerChanged(this, false);
    }

    public void remove() {
        owner.markerChanged(this, true);
    }

    /** Where the pin stands; null until a position is set. */
    public LatLng position() {
        return position;
    }

    /** The pin's hue in degrees (0 red, 240 blue). */
    public float hue() {
        return hue;
    }
}
