/*
 * Stand-in for the QQ SDK (the QQ app is a host app, not available here). QQ counts as installed when
 * its package is on the device; a share opens QQ with the share parameters in the intent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Tencent", "QQ is not installed");
            return;
        }
        Intent intent = new Intent("com.tencent.open.SHARE").setPackage(QQ_PACKAGE).putExtras(params);
        intent.putExtra("appid", appId);
        Log.i("Tencent", "shareToQQ " + params);
        activity.startActivity(intent);
    }
}
