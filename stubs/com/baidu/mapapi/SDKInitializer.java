/*
 * Stand-in for the Baidu map SDK's initialiser (map service, not available here): keeps the context
 * that the search stand-in works with.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    static Context context;

    public static Context getContext() {
        return context;
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
        Log.i("BaiduMap", "initialize " + context.getPackageName());
    }
}
