/*
 * Reads screen size and status bar height from the context's resources, styles an activity's
 * status bar, and registers an observer on a system setting for navigation bar changes. The
 * methods are stateless static calls with no order between them.
 */
package com.gl365.android.sale.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the platform dimen status_bar_height; if the resource cannot be
        // found, the result is 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 白色状态栏、深色图标
     */
    public static void statusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // setSystemUiVisibility replaces the whole flag set, so any other system UI flags set
        // earlier on the decor view are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 监听虚拟导航栏的显示与隐藏（"navigationbar_is_min"）
     */
    public static void test(Activity activity, ContentObserver observer) {
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the key is looked up in the system settings table, otherwise in the
            // global table; the observer stays registered until the caller unregisters it.
            activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, observer);
        } else {
            activity.getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, observer);
        }
    }
}
