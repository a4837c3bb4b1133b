/*
 * Stand-in for the Baidu location SDK's listener (device location service, not available here).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
