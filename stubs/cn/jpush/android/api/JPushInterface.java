/*
 * Stand-in for the JPush SDK (push service), which can't be had here: init and debug mode only log,
 * setAlias keeps the alias on the device and answers through the callback. Messages arrive as the
 * push service delivers them: a broadcast with ACTION_MESSAGE_RECEIVED and the EXTRA_ values.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    private static final String TAG = "JPush";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
        Log.i(TAG, "setAlias \"" + alias + "\"");
        callback.gotResult(0, alias, null);
    }
}
