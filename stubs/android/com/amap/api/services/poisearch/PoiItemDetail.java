// Stand-in for the AMap search SDK's PoiItemDetail: only named by the listener interface; no search here returns one.
package com.amap.api.services.poisearch;

public class PoiItemDetail {

    private PoiItemDetail() {
    }
}
