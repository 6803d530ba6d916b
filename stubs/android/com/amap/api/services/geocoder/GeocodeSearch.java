// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding over the stand-in's place table; the
// nearest place gives the address. The result (code 0 for success) reaches the listener later, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;

public class GeocodeSearch {

    static final int SUCCESS = 0;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PlaceData.Place nearest = null;
        double best = Double.MAX_VALUE;
        for (PlaceData.Place place : PlaceData.all()) {
            double d = PlaceData.distance(query.point, place.point);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        String address = null;
        if (nearest != null) {
            address = nearest.formatAddress();
            // A place inside the asked radius also names the spot itself.
            if (best <= query.radius && !nearest.address.endsWith(nearest.name)) {
                address += nearest.name;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address));
        final OnGeocodeSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, SUCCESS);
                }
            }
        });
    }
}
