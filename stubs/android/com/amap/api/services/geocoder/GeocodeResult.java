// Stand-in for the AMap search SDK's GeocodeResult: only named by the listener interface; forward geocoding is not offered.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
