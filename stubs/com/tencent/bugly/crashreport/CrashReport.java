/*
 * Stand-in for Bugly crash reporting (an online service, not available here): logs the start only.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("Bugly", "initCrashReport " + appId);
    }
}
