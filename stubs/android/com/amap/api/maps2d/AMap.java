// Stand-in for the AMap 2D map SDK's AMap: keeps the camera, the markers and the "my location" source;
// camera changes are reported to the listener afterwards, on the main thread.
package com.amap.api.maps2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    static final float MIN_ZOOM = 3F;
    static final float MAX_ZOOM = 20F;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The map opens on central Beijing, as the real one does without a camera of its own.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10F);
    private OnCameraChangeListener cameraListener;
    private boolean cameraChangePending;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean followNextFix;
    private Location myLocation;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void markerChanged(Marker marker, boolean removed) {
            if (removed) {
                markers.remove(marker);
            }
            view.invalidate();
        }
    };

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null || !myLocationEnabled) {
                        return;
                    }
                    myLocation = location;
                    view.invalidate();
                    // The first fix after activation centres the map on the device.
                    if (followNextFix) {
                        followNextFix = false;
                        moveCamera(CameraUpdateFactory.newLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.invalidate();
        reportCameraChange();
    }

    /** Nothing is animated: the camera jumps, and the change is reported as for moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled) {
            activateSource();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            activateSource();
        } else {
            if (locationSource != null) {
                locationSource.deactivate();
            }
            myLocation = null;
            view.invalidate();
        }
    }

    private void activateSource() {
        if (locationSource != null) {
            followNextFix = true;
            locationSource.activate(locationListener);
        }
    }

    /**
     * Moves made before the listener hears of them are reported once, with the camera as it is
     * when the report runs, the way a map reports the place it settles on.
     */
    private void reportCameraChange() {
        if (cameraChangePending) {
            return;
        }
        cameraChangePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraChangePending = false;
                OnCameraChangeListener listener = cameraListener;
                if (listener != null) {
                    CameraPosition position = camera;
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    void saveState(Bundle out) {
        out.putDouble("amap.camera.lat", camera.target.latitude);
        out.putDouble("amap.camera.lng", camera.target.longitude);
        out.putFloat("amap.camera.zoom", camera.zoom);
    }

    void restoreState(Bundle saved) {
        if (saved != null && saved.containsKey("amap.camera.zoom")) {
            camera = new CameraPosition(new LatLng(saved.getDouble("amap.camera.lat"),
                    saved.getDouble("amap.camera.lng")), saved.getFloat("amap.camera.zoom"));
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        cameraListener = null;
        markers.clear();
    }

    /** Draws the location dot and the markers where the camera puts them (Web Mercator). */
    void draw(Canvas canvas, int width, int height, float density) {
        // Only a dot per marker, tinted by its hue, and the location dot are drawn here, with no
        // map tiles or marker icons; the AMap SDK renders the map itself and each marker's icon.
        if (myLocation != null) {
            paint.setColor(Color.rgb(40, 120, 230));
            drawPoint(canvas, width, height, density,
                    myLocation.getLatitude(), myLocation.getLongitude(), 6F);
        }
        for (Marker marker : markers) {
            LatLng p = marker.position();
            if (p != null) {
                paint.setColor(Color.HSVToColor(new float[] {marker.hue(), 0.85F, 0.9F}));
                drawPoint(canvas, width, height, density, p.latitude, p.longitude, 9F);
            }
        }
    }

    private void drawPoint(Canvas canvas, int width, int height, float density,
            double lat, double lng, float radiusDp) {
        double worldSize = 256.0 * density * Math.pow(2, camera.zoom);
        float x = (float) (width / 2.0
                + (lng - camera.target.longitude) / 360.0 * worldSize);
        float y = (float) (height / 2.0
                - (mercatorY(lat) - mercatorY(camera.target.latitude)) / (2 * Math.PI) * worldSize);
        canvas.drawCircle(x, y, radiusDp * density, paint);
    }

    private static double mercatorY(double lat) {
        double rad = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return Math.log(Math.tan(Math.PI / 4 + rad / 2));
    }
}
