/*
 * Shows places near the device and returns the one the user picks. onCreate starts a single Baidu
 * location fix, its coordinates go to a reverse geocode, and the POI list of the result fills both
 * places and the list rows. Tapping a row returns that PoiInfo as the result and closes the
 * screen.
 */
package com.gl365.android.sale.placechoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.gl365.android.sale.R;
import com.gl365.android.sale.manager.BDLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出当前位置附近的地点，点选后以 "item" 返回 PoiInfo
 */
public class MapPlaceChooseActivity extends Activity {

    /**
     * Kept parallel to the adapter rows, so row i shows places.get(i), and both have to change
     * together.
     */
    private final List<PoiInfo> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_place_choose);
        ListView listView = (ListView) findViewById(R.id.place_list);
        // Starts empty; rows arrive with the geocode result.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This works because a row's position equals its index in places.
                setResult(RESULT_OK, new Intent().putExtra("item", places.get(position)));
                finish();
            }
        });

        // Created here and destroyed in onDestroy.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Both lists are cleared together so positions stay aligned. A null result or a
                // null POI list leaves the list empty.
                places.clear();
                adapter.clear();
                if (result != null && result.getPoiList() != null) {
                    for (PoiInfo poi : result.getPoiList()) {
                        places.add(poi);
                        // Each row shows the name, then the address on a second line.
                        adapter.add(poi.getName() + "\n" + poi.getAddress());
                    }
                }
            }
        });
        BDLocationManager.startLocation(new BDLocationManager.LocationListener() {
            @Override
            public void onLocaion(BDLocation bdLocation) {
                // Reverse-geocodes the latitude and longitude of the fix; the answer arrives in
                // the listener set above.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in onCreate.
        geoCoder.destroy();
    }
}
