/*
 * Robolectric tests of places and sharing. They cover the place picker around the device position,
 * keyword search over pages, and the event map with route intents for installed map apps. They
 * also cover the nearby events list with its paging and filters, the time capsule's place, and the
 * WeChat share requests that WXAPIStandIn records. signedIn waits for the login input before
 * registering. until polls a condition while the phone runs, openPicker reaches the picker from
 * the create screen, and start and install launch screens and add packages through Robolectric.
 * Intents the app sends to other apps are read from phone.outside, whose last entry is the newest.
 */
package com.norterex.date.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.norterex.date.Phone;
import com.norterex.date.model.wrapper.PoiItemWrapper;
import com.norterex.date.ui.account.SignInTest;
import com.norterex.date.util.PreferenceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Places and sharing: the place picker, place search, the event map, nearby events, time capsule, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {

    private Phone phone;

    @Before
    public void signedIn() {
        Phone.server();
        PreferenceUtil.putBoolean("share_key_first_start_splash", false);
        phone = new Phone().launch();
        // Waits up to 5000 ms for the login input to appear before registering.
        phone.waitFor("et_input_content", 5000);
        SignInTest.register(phone, "1330000" + (1000 + (int) (Math.random() * 8999)), "小周");
    }

    /** Lets the phone run until the condition holds (server answers), at most 8 s. */
    private void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 160 steps of 50 ms is 8 s; it returns without failing on timeout, so callers assert the
        // count afterwards.
        for (int i = 0; i < 160 && !condition.call(); i++) {
            phone.waitMs(50);
        }
    }

    /** The event create screen's place picker, opened from the calendar tab's add button. */
    private LocationActivity openPicker() {
        phone.menu("新建").waitMs(500);
        phone.tap("event_more").tap("gps").waitMs(800);
        // The cast fails if anything other than the picker is on top.
        return (LocationActivity) phone.current();
    }

    /** The app's own start of a screen that nothing opens, as the phone would start it. */
    private void start(Intent intent) {
        // The application context can only start an activity with the new task flag.
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.waitMs(800);
    }

    /** Around the device: nearest place chosen first, a second page on scrolling; the chosen place shows on the event. */
    @Test
    public void pickAPlaceForAnEvent() {
        LocationActivity picker = openPicker();
        // The first page holds 15 places with the nearest one selected, and poiCity holds the
        // selected place's name.
        assertEquals(15, picker.poiAdapter.getCount());
        assertTrue(((PoiItemWrapper) picker.poiAdapter.getItem(0)).isSelected());
        assertEquals("天安门", picker.poiCity);
        phone.scrollToEnd().waitMs(300);
        // Scrolling to the end adds a second page of 6, which makes 21.
        assertEquals(21, picker.poiAdapter.getCount());
        phone.tap("皇史宬").waitMs(300).tap("确定").waitMs(500);
        assertTrue(phone.current() instanceof EventCreateActivity);
        // The chosen place name shows in the create screen's gps field.
        assertEquals("皇史宬", phone.text("gps"));
    }

    /** A keyword search pages its results; the chosen one becomes the picker's place. */
    @Test
    public void searchAPlaceByKeyword() {
        openPicker();
        phone.tap("open_search").waitMs(300);
        phone.type("et_search_position", "东城区");
        phone.enter("et_search_position");
        phone.waitMs(300);
        SearchPositionActivity search = (SearchPositionActivity) phone.current();
        // A first page of 20 results; the second page adds 13, which makes 33.
        assertEquals(20, search.resultAdapter.getCount());
        phone.scrollToEnd().waitMs(300);
        assertEquals(33, search.resultAdapter.getCount());
        phone.tap("正阳门箭楼").waitMs(500);
        // Choosing a result returns to the picker with that result as its place.
        assertEquals("正阳门箭楼", ((LocationActivity) phone.current()).poiCity);
        phone.tap("确定").waitMs(500);
        assertEquals("正阳门箭楼", phone.text("gps"));
    }

    /** The saved event's place on the map (camera moved once the address is found), own position, and navigation by installed app. */
    @Test
    public void mapOfAnEventsPlaceOffersTheInstalledMapApps() {
        openPicker();
        phone.tap("外金水桥").waitMs(300).tap("确定").waitMs(300);
        phone.type("event_title", "逛故宫").tap("back_image_toolbar");
        // Saving returns to the calendar; waits up to 8 s for the new event to appear there.
        assertTrue(phone.waitFor("逛故宫", 8000));
        phone.tap("逛故宫");
        assertTrue(phone.waitFor("外金水桥", 8000));
        phone.tap("外金水桥").waitMs(300);
        MapViewActivity screen = (MapViewActivity) phone.current();
        assertEquals("外金水桥", phone.text("event_map_title"));
        assertEquals("东城区天安门城楼前", phone.text("event_map_address"));
        CameraPosition camera = ((MapView) phone.find("map")).getMap().getCameraPosition();
        assertEquals(39.9079, camera.target.latitude, 1e-6);
        assertEquals(116.3975, camera.target.longitude, 1e-6);
        // The camera is centred on the event's coordinates at zoom 18.
        assertEquals(18f, camera.zoom, 0f);
        assertTrue(screen.located);
        // The screen has its own position; its latitude is used later as the route's start.
        assertEquals(39.908722, screen.currentLat, 1e-6);
        phone.tap("map_view_btn");
        // With no map app installed, the button only shows a toast.
        assertEquals("请先安装地图客户端", ShadowToast.getTextOfLatestToast());
        install("com.autonavi.minimap");
        phone.tap("map_view_btn").tap("高德地图");
        Intent route = phone.outside.get(phone.outside.size() - 1);
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The first app's route gives the destination as dlat, dlon and dname.
        assertTrue(route.getDataString().contains("dlat=39.9079&dlon=116.3975&dname=东城区天安门城楼前"));
        install("com.baidu.BaiduMap");
        phone.tap("map_view_btn").tap("百度地图");
        route = phone.outside.get(phone.outside.size() - 1);
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        // The second app's route gives the destination as the address.
        assertTrue(route.getDataString().contains("destination=东城区天安门城楼前"));
        // Each route starts from the located position, however often the dialog is used.
        phone.tap("map_view_btn").tap("百度地图");
        // Repeating the same choice sends the same route again.
        assertEquals(route.getDataString(), phone.outside.get(phone.outside.size() - 1).getDataString());
        phone.tap("map_view_btn").tap("高德地图");
        // The first app's route starts at the located latitude, slat.
        assertTrue(phone.outside.get(phone.outside.size() - 1).getDataString().contains("slat=39.908722&"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.autonavi.minimap");
        phone.tap("map_view_btn").tap("百度地图").tap("map_view_btn").tap("百度地图");
        // After the first app is removed, the dialog still routes with the remaining one, twice,
        // with the same data.
        assertEquals(route.getDataString(), phone.outside.get(phone.outside.size() - 1).getDataString());
    }

    private static void install(String packageName) {
        // A bare PackageInfo with only the package name is enough for the app's installed check.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Nothing opens the nearby list: started directly. Pages to the last one, then a city and a time filter. */
    @Test
    public void nearbyEventsListPageCityAndFilter() throws Exception {
        phone.start("ui.NearListActivity").waitMs(800);
        final NearListActivity near = (NearListActivity) phone.current();
        // The first page holds 10 events; each scroll to the end loads the next page, up to 20 and
        // then 22.
        until(() -> near.adapter.getCount() == 10);
        assertEquals(10, near.adapter.getCount());
        phone.scrollToEnd();
        until(() -> near.adapter.getCount() == 20);
        phone.scrollToEnd();
        until(() -> near.adapter.getCount() == 22);
        phone.scrollToEnd().waitMs(500);
        // The third page was the last one, so scrolling again leaves 22.
        assertEquals(22, near.adapter.getCount());
        phone.tap("textview_city").tap("上海市");
        // Choosing a city reloads the list with that city's 5 events.
        until(() -> near.adapter.getCount() == 5);
        assertEquals("上海市", phone.text("textview_city"));
        assertEquals(5, near.adapter.getCount());
        phone.tap("textview_sort_date").tap("今天");
        // The time filter keeps only today's events, which leaves one.
        until(() -> near.adapter.getCount() == 1);
        assertEquals(1, near.adapter.getCount());
        assertEquals("外滩夜景散步", near.nearEvents.get(0).title);
    }

    /** Nothing opens the capsule: started directly; its place comes back under the picker's edit keys. */
    @Test
    public void timeCapsuleTakesAPlace() {
        phone.start("ui.capsule.CapsuleHomeActivity").waitMs(800);
        phone.tap("capsule_text").waitMs(300);
        // Picking a place from the capsule and confirming fills the capsule's address.
        phone.tap("capsule_location").waitMs(800).tap("确定").waitMs(300);
        assertEquals("东城区东长安街", phone.text("capsule_address"));
    }

    /** The app (moments), a new group's invite and an event (friend) reach WeChat. */
    @Test
    public void weChatShares() throws Exception {
        // Clears earlier requests, so the three below are counted from zero.
        WXAPIStandIn.clearSentRequests();
        // The first request: the app shared to moments from the account tab.
        phone.tap("我的").waitMs(300).tap("推荐给好友").waitMs(200).tap("朋友圈").waitMs(300);
        phone.tap("群组").waitMs(300).tap("创建群组").waitMs(500);
        // Creating a group leads to the invite screen, which shares the group as the second
        // request.
        phone.type("group_title", "周末徒步").tap("right_action");
        assertTrue(phone.waitFor("通过微信邀请", 8000));
        phone.tap("通过微信邀请");
        until(() -> WXAPIStandIn.sentRequests().size() == 2);
        // Backs out of the group screens until the main screen is on top.
        while (!(phone.current() instanceof MainActivity)) {
            phone.back();
        }
        phone.tap("日历").waitMs(300).menu("新建").waitMs(500);
        // The prefilled start time is kept, because the event share's description has to contain
        // it.
        String at = phone.text("tv_start_time");
        phone.type("event_title", "看升旗").tap("back_image_toolbar");
        assertTrue(phone.waitFor("看升旗", 8000));
        // The third request: a long press on the event, then share to a friend.
        phone.longTap("看升旗").tap("分享").tap("微信好友");
        until(() -> WXAPIStandIn.sentRequests().size() == 3);
        List<BaseReq> sent = WXAPIStandIn.sentRequests();
        assertEquals(3, sent.size());
        SendMessageToWX.Req app = (SendMessageToWX.Req) sent.get(0);
        // The app share goes to the timeline scene and carries a web page object with the download
        // address.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, app.scene);
        assertTrue(app.message.title.startsWith("小周邀请你一起使用"));
        assertEquals("http://www.app.example/download.htm", ((WXWebpageObject) app.message.mediaObject).webpageUrl);
        SendMessageToWX.Req group = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, group.scene);
        assertEquals("小周邀请你加入群组", group.message.title);
        assertEquals("周末徒步", group.message.description);
        SendMessageToWX.Req event = (SendMessageToWX.Req) sent.get(2);
        assertEquals(SendMessageToWX.Req.WXSceneSession, event.scene);
        assertEquals("看升旗", event.message.title);
        assertTrue(event.message.description.contains(at));
    }

    /** Without WeChat the share says so and sends nothing. */
    @Test
    public void weChatMissingIsSaid() {
        WXAPIStandIn.clearSentRequests();
        // The property makes the share act as if WeChat is not installed; it is cleared in
        // finally, so later tests see the default.
        System.setProperty("wechat.installed", "false");
        try {
            phone.tap("我的").waitMs(300).tap("推荐给好友").waitMs(200).tap("微信好友").waitMs(300);
        } finally {
            System.clearProperty("wechat.installed");
        }
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIStandIn.sentRequests().isEmpty());
    }

    /** Nearby places come nearest first across pages, and scrolling past the last page adds none. */
    @Test
    public void nearbyPlacesNearestFirstAndPagingEnds() {
        start(new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra("createEvent", true).putExtra("CreateEventGps", "116.401710,39.904930"));
        LocationActivity picker = (LocationActivity) phone.current();
        int first = picker.poiAdapter.getCount();
        phone.scrollToEnd().waitMs(300);
        int all = picker.poiAdapter.getCount();
        // The message gives both counts when the second page adds nothing.
        assertTrue(first + " then " + all, all > first);
        float last = 0;
        for (int i = 0; i < all; i++) {
            LatLonPoint p = ((PoiItemWrapper) picker.poiAdapter.getItem(i)).getItem().getLatLonPoint();
            float[] metres = new float[1];
            // distanceBetween takes latitude first, the reverse of the extra's order; each place
            // must be at least as far as the one before it.
            Location.distanceBetween(39.90493, 116.40171, p.getLatitude(), p.getLongitude(), metres);
            assertTrue(i + ": " + metres[0] + " < " + last, metres[0] >= last);
            last = metres[0];
        }
        phone.scrollToEnd().waitMs(300);
        assertEquals(all, picker.poiAdapter.getCount());
        // Scrolling past the last page adds no places and shows the no-results toast.
        assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
    }

    /** An address with a '#' and an '&' reaches the map app whole. */
    @Test
    public void routeKeepsAnAddressWithReservedCharacters() {
        install("com.autonavi.minimap");
        // Extras are given as key=value strings; the address contains '#' and '&'.
        phone.start("ui.MapViewActivity", "gps=116.3975,39.9079", "address=东城区3#楼&南门", "gpsName=外金水桥").waitMs(500);
        phone.tap("map_view_btn").tap("高德地图");
        Intent route = phone.outside.get(phone.outside.size() - 1);
        // getQueryParameter decodes the value, so it equals the whole address only when the route
        // escaped both characters; unescaped, '#' would start a fragment and '&' a new parameter.
        assertEquals("东城区3#楼&南门", route.getData().getQueryParameter("dname"));
    }

    /** Leaving the map before the position is found and coming back still finds it. */
    @Test
    public void mapLeftBeforeTheFixStillLocatesOnReturn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra("gps", "116.3975,39.9079").putExtra("address", "东城区天安门城楼前").putExtra("gpsName", "外金水桥");
        // Runs the map screen's lifecycle directly, so it can be left before its position is
        // found.
        ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class, intent).create().start().resume();
        map.pause().stop();
        // Brought back through restart, start and resume, as when the user returns.
        map.restart().start().resume();
        // Runs the main looper's pending tasks, which include finding the position.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.get().located);
    }
}
