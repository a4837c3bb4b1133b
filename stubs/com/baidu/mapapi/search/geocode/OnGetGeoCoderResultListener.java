/*
 * Stand-in for the Baidu map SDK's geocoding listener (map search service, not available here).
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
