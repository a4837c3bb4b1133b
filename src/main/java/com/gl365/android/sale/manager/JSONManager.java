/*
 * Builds the object returned to the page. create puts the status first, put and setData then add
 * to the same JSONObject by chaining, and getJson returns that object itself.
 */
package com.gl365.android.sale.manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传给页面的JSON：状态（Config.SUCCESS/FAIL/STATUS/CANCEL）放在 "status"，其余值并列
 */
public class JSONManager {

    public static final String KEY_STATUS = "status";
    public static final String KEY_DATA = "data";

    private final JSONObject json = new JSONObject();

    /**
     * Private, so every instance starts with a status set by create.
     */
    private JSONManager() {
    }

    public static JSONManager create(int status) throws JSONException {
        JSONManager manager = new JSONManager();
        manager.json.put(KEY_STATUS, status);
        return manager;
    }

    /**
     * Shortcut for a reply that is only a status: for example, createJOB(1) gives {"status":1}.
     */
    public static JSONObject createJOB(int status) throws JSONException {
        return create(status).getJson();
    }

    /**
     * JSONObject.put replaces an existing key, so put("status", x) overwrites the status, and a
     * null value removes the key.
     */
    public JSONManager put(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JSONManager setData(JSONObject data) throws JSONException {
        json.put(KEY_DATA, data);
        return this;
    }

    public JSONObject getJson() {
        return json;
    }
}
