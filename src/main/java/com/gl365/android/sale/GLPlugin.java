/*
 * Routes every page call to a CordovaPluginManager method of the same name, found by reflection,
 * which must take (JSONArray, CallbackContext). Activity results go to the same manager. Returning
 * false tells Cordova the action is unknown.
 */
package com.gl365.android.sale;

import android.content.Intent;

import com.gl365.android.sale.manager.CordovaPluginManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 页面调用原生能力的唯一插件：action 名即 CordovaPluginManager 中同名方法
 */
public class GLPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The manager is fetched before the lookup, even for an unknown action.
        CordovaPluginManager manager = CordovaPluginManager.getInstance(cordova, this);
        Method method;
        try {
            // getDeclaredMethod also finds private methods but not inherited ones, and it needs
            // these exact parameter types, so an overload such as foo(String, CallbackContext) is
            // not found.
            method = CordovaPluginManager.class.getDeclaredMethod(action, JSONArray.class, CallbackContext.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        // Needed so that non-public manager methods can be invoked.
        method.setAccessible(true);
        try {
            method.invoke(manager, args, callbackContext);
        } catch (InvocationTargetException e) {
            // Unwraps the method's own exception. A JSONException reaches Cordova as is, and
            // anything else is rethrown unchecked with its original cause.
            if (e.getCause() instanceof JSONException) {
                throw (JSONException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // true only means the method ran; the result itself goes to the page through
        // callbackContext.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPluginManager.getInstance(cordova, this).onActivityResult(requestCode, resultCode, intent);
    }
}
