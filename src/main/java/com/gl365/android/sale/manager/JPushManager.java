/*
 * Binds or clears this install's JPush alias through the application-wide context, and only logs
 * whether the SDK reported success.
 */
package com.gl365.android.sale.manager;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gl365.android.sale.GLApplication;

import java.util.Set;

/**
 * JpushManager
 */
public class JPushManager {
    public static void setAlias(String alias){
        JPushInterface.setAlias(GLApplication.getInstance(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Result code 0 is success; every other code is just logged as a failure, with no
                // retry.
                if(i == 0){
                    Log.i(this.getClass().getName(), "wust-->JPush setAlias success");
                }else{
                    Log.e(this.getClass().getName(), "wust-->JPush setAlias fail");
                }
            }
        });
    }

    /**
     * Delegates to setAlias, so the same asynchronous callback and logging apply.
     */
    public static void clearAlias(){
        Log.i( JPushManager.class.getName(),"JPush-->clearAlias");
        setAlias("");
    }
}
