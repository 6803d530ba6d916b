// Stand-in for the old AMap location SDK's LocationManagerProxy: the device position comes from the
// system properties amap.lat, amap.lng, amap.city and amap.desc (default: central Beijing).
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    static final double DEFAULT_LATITUDE = 39.908722;
    static final double DEFAULT_LONGITUDE = 116.397499;
    static final String DEFAULT_CITY = "北京市";
    static final String DEFAULT_DESC = "北京市东城区东长安街";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();

    private LocationManagerProxy() {
    }

    /**
     * Each caller gets its own proxy, so destroying one never stops another screen's updates.
     */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * The device does not move, so one fix is delivered (posted on the main thread) whatever the
     * interval and distance asked for.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        final AMapLocation location = currentLocation(provider);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Updates removed before the fix arrives are not delivered.
                if (listeners.remove(listener)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        while (listeners.remove(listener)) {
            // drops every pending request of this listener
        }
    }

    public void destroy() {
        listeners.clear();
    }

    private static AMapLocation currentLocation(String provider) {
        String lat = System.getProperty("amap.lat");
        String lng = System.getProperty("amap.lng");
        String city = System.getProperty("amap.city");
        String desc = System.getProperty("amap.desc");
        boolean moved = lat != null || lng != null || city != null;
        AMapLocation location = new AMapLocation(provider);
        location.setLatitude(lat != null ? Double.parseDouble(lat) : DEFAULT_LATITUDE);
        location.setLongitude(lng != null ? Double.parseDouble(lng) : DEFAULT_LONGITUDE);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setCity(city != null ? city : DEFAULT_CITY);
        if (desc == null) {
            // The default street only describes the default position.
            desc = moved ? location.getCity() : DEFAULT_DESC;
        }
        Bundle extras = new Bundle();
        extras.putString("desc", desc);
        location.setExtras(extras);
        return location;
    }
}
