/*
 * Runs the splash screen: reads shared preferences to decide whether local data is ready, records
 * that in MainActivity.isWelReady, then fades the logo in and calls the caller's callback when the
 * fade ends. start returns at once, and the callback is the only hand-off to what comes next.
 */
package com.gl365.android.sale.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.gl365.android.sale.MainActivity;
import com.gl365.android.sale.ui.WelcomeActivity;
import com.gl365.android.sale.util.SPUtil;
import com.gl365.android.sale.util.SystemUtil;

/**
 * 开屏管理
 */
public class LauncherManager {

    /**
     * Fade length in milliseconds; it is public and mutable, so a change only affects animations
     * built by later start calls.
     */
    public static long animTime = 1200;

    public static void start(Activity activity, ImageView launcherImage, final LauncherManager.CallBack cb) {
        String isDbInit = (String) SPUtil.get(activity, "database_initialized", "false");
        String versionCode = (String) SPUtil.get(activity.getApplicationContext(), "versioncode", "");
        String thisVersion = SystemUtil.getVersionCode(activity);
        // An empty stored version, as on a first run, keeps the saved flag, while any mismatch
        // forces re-initialisation; for example, stored "5" and current "6" set isDbInit to
        // "false".
        if(!"".equals(versionCode) && !thisVersion.equals(versionCode)) {
            // 如果不是同一个版本号,则需要重新初始化数据
            isDbInit = "false";
        }

        // Only the exact string "false" counts as not ready; any other stored value is treated as
        // ready.
        if ("false".equals(isDbInit)) {
            MainActivity.isWelReady = false;
        } else {
            MainActivity.isWelReady = true;
        }

        AlphaAnimation showLogoAnimation = new AlphaAnimation(0.3f, 1.0f);
        showLogoAnimation.setDuration(animTime);
        showLogoAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后，交给回调处理
                startMainActivity(cb);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the animation, which starts when the view is next drawn, so
        // the callback fires on the UI thread about animTime later.
        launcherImage.setAnimation(showLogoAnimation);
    }

    /**
     * A null callback means the end of the fade does nothing.
     */
    private static void startMainActivity(final LauncherManager.CallBack cb) {
        if(cb != null) {
            cb.handle();
        }
    }

    public static void startWelcomeActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    public interface CallBack {
        void handle();
    }
}
