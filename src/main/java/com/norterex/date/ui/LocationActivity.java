/*
 * Lets the user choose a place by moving a map; the camera's centre drives a search for nearby
 * POIs whose results fill a paged list. If the intent carries "CreateEventGps" as
 * "longitude,latitude", the map is centred there without the location layer. Otherwise the map's
 * own location source asks for the device location, and camera tracking starts after the first
 * fix. A result for request code 1 recentres on the returned coordinates. Each new centre clears
 * poiItems and starts a search at page 0. The first item of each result page is auto-selected
 * unless userPickedPoi is set, which copies its data into the place fields.
 */
package com.norterex.date.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.norterex.date.R;
import com.norterex.date.adapter.PoiAdapter;
import com.norterex.date.model.wrapper.PoiItemWrapper;
import com.norterex.date.util.CommonUtils;
import com.norterex.date.util.LogUtil;
import com.norterex.date.util.ToastUtil;
import com.norterex.date.view.ScrollLoadListView;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements
        AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, PoiSearch.OnPoiSearchListener {

    private MapView mapView;
    /**
     * Current centre or chosen place. Updated by camera moves, returned search results, the intent
     * and selectPoi.
     */
    double latitude, longitude;
    AMap aMap;
    /**
     * Set by the map in activate and cleared in deactivate. onLocationChanged forwards fixes only
     * while it is set.
     */
    private LocationSource.OnLocationChangedListener locationSource;
    private LocationManagerProxy locationClient;
    private Marker centerMarker;
    private PoiSearch poiSearch;
    /**
     * Query of the latest search; results whose query is not equal to it are dropped in
     * onPoiSearched.
     */
    private PoiSearch.Query poiQuery;
    private LatLonPoint currentPoint;
    String poiId = "";
    // poiTitle is the place's street address (the event's address), poiCity its name (the event's
    // place label).
    String poiTitle, poiSnippet, poiCity;
    // City of the chosen place (or of the device location before one is chosen); keyword search
    // looks in it.
    String city;
    /**
     * loadNextPage uses its page count to decide whether more pages exist.
     */
    private PoiResult poiResult; // poi返回的结果
    /**
     * Collects items across pages and is cleared whenever a new centre is searched.
     */
    List<PoiItemWrapper> poiItems = new ArrayList<>();
    /**
     * Zero-based page number, reset to 0 in searchPois.
     */
    private int currentPage = 0;
    PoiAdapter poiAdapter;
    /**
     * When true, the first item of new results is not auto-selected. Recentring from the intent or
     * a search result resets it to false.
     */
    boolean userPickedPoi;
    private ScrollLoadListView listView;
    /**
     * While true, onCameraChangeFinish skips its search. The next onCameraChange clears it, so
     * only a finish that arrives before any change event is skipped.
     */
    private boolean ignoreCameraChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs each lifecycle call forwarded, matching the onResume, onPause,
        // onSaveInstanceState and onDestroy overrides below.
        mapView.onCreate(savedInstanceState);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        listView = (ScrollLoadListView) findViewById(R.id.listview);
        poiAdapter = new PoiAdapter(this);
        listView.setAdapter(poiAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.find_location);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back);

        ImageView openSearch = (ImageView) findViewById(R.id.open_search);
        openSearch.setOnClickListener(new OpenSearchPositionListener(this));

        bindListItemClick();

        // The extra is "longitude,latitude": "116.4,39.9" gives longitude 116.4 and latitude 39.9.
        String gps = getIntent().getStringExtra("CreateEventGps");
        if(!TextUtils.isEmpty(gps)){
            ignoreCameraChange = true;
            longitude = Double.parseDouble(gps.split(",")[0]);
            latitude = Double.parseDouble(gps.split(",")[1]);
            LatLonPoint point = new LatLonPoint(latitude, longitude);
            // This branch skips setupMapUi, so no location source or my-location layer is set up.
            // Because aMap is assigned here, initMapOnce is not needed.
            aMap = mapView.getMap();
            //添加中心点图标
            centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f));

            // 设置缩放级别
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18F));
            // Registered before moveMapTo so that the move is reported to the camera callbacks.
            aMap.setOnCameraChangeListener(this);
            moveMapTo(point);
            userPickedPoi = false;
        } else {
            // Without coordinates, the camera listener is registered only after the first location
            // fix, in onLocationChanged.
            initMapOnce();
        }

        cancel.setOnClickListener(new EventCreateClickListener(this));

        listView.setOnLastItemListener(new MapCameraIdleListener(this));
    }

    /**
     * Runs only after a search has returned a result. Results are appended, not replaced. With 3
     * pages (0 to 2) and currentPage 2, the check 2 > 2 fails and the toast shows.
     */
    public void loadNextPage(){
        if(poiQuery != null && poiSearch != null && poiResult != null){
            if(poiResult.getPageCount() - 1 > currentPage){
                currentPage ++;
                poiQuery.setPageNum(currentPage);
                poiSearch.searchPOIAsyn();
            } else {
                ToastUtil.showToast(this, "对不起，没有搜索到相关数据！");
            }
        }
    }

    /**
     * The null check keeps the marker and map UI from being set up twice.
     */
    private void initMapOnce() {
        if (aMap == null) {
            aMap = mapView.getMap();
            //添加中心点图标
            centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f,0.5f));
            setupMapUi();
        }
    }

    /**
     * Enabling my-location makes the map call activate with its listener, so the location source
     * must be set first.
     */
    private void setupMapUi() {
        aMap.setLocationSource(this);
        // 设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18F));
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Request code 1 returns lat and lng, which default to 0 when absent. A search starts here
        // directly. A later camera-finish search would clear the list again and replace poiQuery,
        // so the earlier results would be dropped.
        if (requestCode == 1) {
            userPickedPoi = false;
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            currentPoint = new LatLonPoint(latitude, longitude);
            poiItems.clear();
            searchPois(currentPoint);
            listView.setSelection(0);
            // The old marker is removed before a new one is added, so only one centre marker
            // exists.
            centerMarker.remove();
            //添加中心点图标
            centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f));
            // 设置缩放级别
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18F));
            aMap.setOnCameraChangeListener(this);
            moveMapTo(currentPoint);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates when the activity pauses.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * city is taken from a fix only while it is still empty; selectPoi overwrites it later.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationSource != null && aMapLocation != null) {
            if (TextUtils.isEmpty(city)) {
                city = aMapLocation.getCity();
            }
            locationSource.onLocationChanged(aMapLocation);
            // Registering the camera listener here means searches follow the camera only after a
            // fix has arrived.
            aMap.setOnCameraChangeListener(this);
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(Location amapLocation) {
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
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationSource = listener;
        // A client is created only when none exists, so repeated activate calls do not request
        // updates twice.
        if (locationClient == null) {
            locationClient = LocationManagerProxy.getInstance(this);
            locationClient.requestLocationData("lbs", -1, 50, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Unregisters, destroys and nulls the client, so the next activate creates a fresh one.
        locationSource = null;
        if (locationClient != null) {
            locationClient.removeUpdates(this);
            locationClient.destroy();
        }
        locationClient = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Hides the keyboard before going back.
                CommonUtils.hideSoftInput(this);
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LogUtil.logInfo("onCameraChange", cameraPosition.target.latitude + " " + cameraPosition.target.longitude);
        if (ignoreCameraChange) {
            ignoreCameraChange = false;
        }
    }

    @Override
    public void onCameraChangeFinish(final CameraPosition cameraPosition) {
        if (ignoreCameraChange) {
            return;
        }
        LogUtil.logInfo("onCameraChangeFinish", cameraPosition.target.latitude + " " + cameraPosition.target.longitude);
        latitude = cameraPosition.target.latitude;
        longitude = cameraPosition.target.longitude;
        currentPoint = new LatLonPoint(latitude, longitude);
        // 开始进行poi搜索
        poiItems.clear();
        searchPois(currentPoint);
        listView.setSelection(0);
    }

    /**
     * Starts a fresh search: page 0, empty keyword, a category from R.string.scenic, 15 items per
     * page, within 1000 metres of p.
     */
    protected void searchPois(LatLonPoint p) {
        currentPage = 0;
        poiQuery = new PoiSearch.Query("", getString(R.string.scenic), "");
        poiQuery.setPageSize(15);
        poiQuery.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(p, 1000, true));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The code treats 0 as success. 27 and 32 show the plain network message; any other code
        // is appended, so 30 shows the message followed by "30".
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Results of an older query are ignored, so they are not mixed into the list for a
                // newer centre.
                if (result.getQuery().equals(poiQuery)) {
                    poiResult = result;
                    List<PoiItem> items = result.getPois();

                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            PoiItemWrapper poiItem = new PoiItemWrapper();
                            poiItem.setItem(items.get(i));
                            // This applies to every page, so a later page's first item is also
                            // auto-selected unless userPickedPoi is set.
                            if (i == 0) {
                                if(!userPickedPoi){
                                    poiItem.setSelected(true);
                                    selectPoi(poiItem);
                                } else {
                                    poiItem.setSelected(false);
                                }
                            } else {
                                poiItem.setSelected(false);
                            }
                            poiItems.add(poiItem);
                        }
                        // The whole accumulated list is handed to the adapter each time.
                        poiAdapter.setItems(poiItems);
                    } else {
                        // An empty page leaves the current list as it is.
                        ToastUtil.showToast(this, "对不起，没有搜索到相关数据！");
                    }
                }
            } else {
                ToastUtil.showToast(this, "对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showToast(this, R.string.error_network);
        } else {
            ToastUtil.showToast(this, getString(R.string.error_network)
                    + rCode);
        }
    }

    private void bindListItemClick() {
        listView.setOnItemClickListener(new PoiItemClickListener(this));
    }

    /**
     * POI详情查询回调方法
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int code) {
    }

    /**
     * Copies the place's coordinates, address, snippet, id, title and city into the activity
     * fields. It does not move the map.
     */
    public void selectPoi(PoiItemWrapper poiItem){
        latitude = poiItem.getItem().getLatLonPoint().getLatitude();
        longitude = poiItem.getItem().getLatLonPoint().getLongitude();
        poiTitle = poiItem.getItem().getAddress();
        poiSnippet = poiItem.getItem().getSnippet();
        poiId = poiItem.getItem().getPoiId();
        poiCity = poiItem.getItem().getTitle();
        city = poiItem.getItem().getCityName();
    }

    /**
     * The camera and the centre marker move to the same point; the marker is anchored at its
     * centre.
     */
    public void moveMapTo(LatLonPoint point){
        aMap.moveCamera(CameraUpdateFactory.newLatLng(CommonUtils.toLatLng(point)));
        centerMarker.setPosition(CommonUtils.toLatLng(point));
    }

}
