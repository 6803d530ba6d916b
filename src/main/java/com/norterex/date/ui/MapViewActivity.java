/*
 * Shows one target place on a 2D AMap map and lets the user open an installed navigation app for
 * it. onCreate reads the target from the "gps" extra as "lng,lat", sets a default zoom of 18 and
 * starts a reverse-geocode query. The camera and marker only move to the target when
 * onRegeocodeSearched gets an address back. Separately it tracks the device's own position into
 * package fields; tracking stops on onPause or when the activity's own run() times out after 12
 * seconds without a fix, and onResume restarts it if it was stopped.
 */
package com.norterex.date.ui;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.norterex.date.R;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.ToastUtil;

public class MapViewActivity extends BaseActivity implements AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, Runnable {
    /**
     * Created once in initMap along with the centre marker.
     */
    private AMap aMap;
    private MapView mapView;
    private GeocodeSearch geocodeSearch;
    private Marker centerMarker;
    private LatLonPoint targetPoint;
    /**
     * Target coordinates parsed from the "gps" extra; they stay 0 when that extra is absent.
     */
    double targetLat;
    double targetLng;
    /**
     * Device position from the latest fix, stored alongside located for code outside this class to
     * read.
     */
    double currentLat;
    double currentLng;
    String address;
    String locationDesc;
    private String gpsName;
    private AMapLocation lastLocation;
    private String zoomLevel;
    private LocationManagerProxy locationManager = null;
    /**
     * Created with the activity on the UI thread, so run() executes there.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Set true on the first fix and never reset.
     */
    boolean located = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_view);
        setTitleRes(R.string.map_view);
        // Obtained before onResume runs, so onResume's null check does not request updates a
        // second time on first start.
        locationManager = LocationManagerProxy.getInstance(
                this);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity lifecycle forwarded to it, starting with onCreate before
        // getMap is called in initMap.
        mapView.onCreate(savedInstanceState);
        initMap();
        // Updates every 2000 ms or 10 m through the "lbs" provider.
        locationManager.requestLocationData("lbs", 2000, 10, this);
        // After 12 seconds, run() stops location updates if no fix has arrived; it is
        // cancelled when the activity is destroyed.
        timeoutHandler.postDelayed(this, 12 * 1000);
        // Without extras there is no target, so no query runs, the title views keep their layout
        // text and the navigation button gets no listener.
        if (getIntent().getExtras() != null) {
            String gps = getIntent().getExtras().getString("gps");
            address = getIntent().getExtras().getString("address");
            gpsName = getIntent().getExtras().getString("gpsName");
            zoomLevel = getIntent().getExtras().getString("zoomLevel");
            TextView locationName = (TextView) findViewById(R.id.event_map_title);
            TextView locationAddress = (TextView) findViewById(R.id.event_map_address);
            TextView locationBtn = (TextView) findViewById(R.id.map_view_btn);
            locationName.setText(gpsName);
            locationBtn.setOnClickListener(new MapNavigationClickListener(this));
            locationAddress.setText(address);
            // With no "gps" extra, zoomLevel may stay null, but nothing parses it because no query
            // is started.
            if (gps != null) {
                // The first part is longitude and the second latitude; "116.4,39.9" gives lat 39.9
                // and lng 116.4. Fewer than two parts, or non-numeric parts, throw here.
                String[] gpsList = gps.split(",");
                targetLat = Double.parseDouble(gpsList[1]);
                targetLng = Double.parseDouble(gpsList[0]);
                targetPoint = new LatLonPoint(targetLat, targetLng);
                // 18 is used only when the caller passed no zoom level; the string is parsed with
                // Float.valueOf in onRegeocodeSearched.
                if (TextUtils.isEmpty(zoomLevel)) {
                    zoomLevel = "18";
                }
                // The camera move waits for the geocode callback instead of happening here.
                reverseGeocode(targetPoint);
            }
        }
    }

    /**
     * Checks two navigation packages. Both installed opens the combined dialog, only the first
     * opens showBaiduRouteDialog, only the second opens showAutonaviRouteDialog, and neither does
     * nothing with no message.
     */
    final void openRouteApp() {
        boolean showWhichDialog = false;
        boolean showBaiduDialog = false;
        boolean showAutonaviDialog = false;
        if (CommonUtils.isPackageInstalled(getApplicationContext(), "com.baidu.BaiduMap")) {
            if (CommonUtils.isPackageInstalled(getApplicationContext(), "com.autonavi.minimap")) {
                showWhichDialog = true;
            } else {
                showBaiduDialog = true;
            }
        } else {
            if (CommonUtils.isPackageInstalled(getApplicationContext(), "com.autonavi.minimap")) {
                showAutonaviDialog = true;
            }
        }
        if (showWhichDialog) {
            showBothRouteDialog();
        } else if (showBaiduDialog) {
            showBaiduRouteDialog();
        } else if (showAutonaviDialog) {
            showAutonaviRouteDialog();
        }
    }

    /**
     * All three dialogs share a title and differ only in their item array and the click listener
     * bound to this activity.
     */
    private void showBaiduRouteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("使用以下方式找到路线")
                .setItems(R.array.baidu_navi, new BaiduNavigationDialogListener(this));
        builder.show();
    }

    private void showAutonaviRouteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("使用以下方式找到路线")
                .setItems(R.array.autonavi_navi, new AmapNavigationDialogListener(this));
        builder.show();
    }

    private void showBothRouteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("使用以下方式找到路线")
                .setItems(R.array.navi, new NavigationAppDialogListener(this));
        builder.show();

    }

    /**
     * The null check stops a second map marker from being added on repeat calls; the marker is
     * centred on its point and tinted with hue 240 degrees.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            centerMarker = aMap.addMarker(
                    new MarkerOptions().anchor(0.5f, 0.5f).icon(
                            BitmapDescriptorFactory.defaultMarker(240.0F)));
        }
        // The geocoder is rebuilt on every call, with this activity as its result listener.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * If onPause cleared locationManager, a fresh proxy requests updates again; a timed-out
     * session also restarts here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops on every pause, so the device is not tracked while the activity is
        // hidden.
        mapView.onPause();
        stopLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout, so run() cannot show its toast after the activity is gone.
        timeoutHandler.removeCallbacks(this);
        mapView.onDestroy();
    }

    /**
     * Asks for an address within 200 m of the point, in AMap's own coordinate system; the answer
     * comes back asynchronously in onRegeocodeSearched.
     */
    public void reverseGeocode(LatLonPoint latLon) {
        RegeocodeQuery query = new RegeocodeQuery(
                latLon, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result0, int rCode) {
    }

    /**
     * rCode 0 is success, and with a non-null formatted address the camera and marker go to
     * targetPoint at zoomLevel. Codes 27 and 32 have their own toasts, and any other code shows
     * no_result followed by the code.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The geocoded address is only a check: the map uses the original target point,
                // not a position from the result.
                LatLonPoint point = targetPoint;
                // zoomLevel is parsed as a float here, so "18" gives zoom 18.0.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CommonUtils.toLatLng(point),
                        Float.valueOf(zoomLevel)));
                centerMarker.setPosition(CommonUtils.toLatLng(point));
            } else {
                ToastUtil.showToast(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(this, R.string.no_result);
        } else if (rCode == 32) {
            ToastUtil.showToast(this, "key 错误");
        } else {
            ToastUtil.showToast(this, getString(R.string.no_result) + rCode);
        }
    }

    /**
     * Null fixes are skipped and the timeout in run() is then still pending.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            lastLocation = aMapLocation;
            currentLat = aMapLocation.getLatitude();
            currentLng = aMapLocation.getLongitude();
            // Extras may be absent, in which case locationDesc keeps its previous value.
            Bundle locBundle = aMapLocation.getExtras();
            if (locBundle != null) {
                locationDesc = locBundle.getString("desc");
            }
            located = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Timeout callback posted from onCreate; it acts only if no fix has arrived, and otherwise
     * tracking continues until onPause.
     */
    @Override
    public void run() {
        if (lastLocation == null) {
            ToastUtil.showToast(this,
                    "12秒内还没有定位成功，停止定位");
            stopLocation();
        }
    }

    /**
     * Removes updates and destroys the proxy if one exists, then clears the field so later calls
     * do nothing and onResume knows to restart.
     */
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }
}
