/*
 * Stand-in for the Baidu map SDK's geocoder (map search service, not available here), built on
 * Android's Geocoder: the places around a position are the addresses it knows there.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private static final int MAX_PLACES = 10;
    private OnGetGeoCoderResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The places are Android Geocoder addresses near the point, up to MAX_PLACES, not Baidu's
     * place search. A failed lookup still delivers a result, with an empty list.
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PoiInfo> places = new ArrayList<>();
                try {
                    Geocoder geocoder = new Geocoder(SDKInitializer.getContext(), Locale.CHINA);
                    for (Address a : geocoder.getFromLocation(option.location.latitude, option.location.longitude, MAX_PLACES)) {
                        PoiInfo poi = new PoiInfo();
                        poi.name = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                        poi.address = a.getAddressLine(0);
                        poi.province = a.getAdminArea();
                        poi.city = a.getLocality();
                        poi.area = a.getSubLocality();
                        poi.location = a.hasLatitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : option.location;
                        places.add(poi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(places));
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
