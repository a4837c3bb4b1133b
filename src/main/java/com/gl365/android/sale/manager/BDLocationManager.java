/*
 * Gets one position fix with address details from the Baidu location SDK. Each call builds a new
 * client, registers a listener and starts it. The first callback stops the client and then passes
 * the result on.
 */
package com.gl365.android.sale.manager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gl365.android.sale.GLApplication;

/**
 * 百度定位：定位一次后停止
 */
public class BDLocationManager {

    public static void startLocation(final LocationListener listener) {
        final LocationClient client = new LocationClient(GLApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // The client is stopped before the listener runs, so it quits after its first
                // result.
                client.stop();
                listener.onLocaion(bdLocation);
            }
        });
        client.start();
    }

    public interface LocationListener {
        void onLocaion(BDLocation bdLocation);
    }
}
