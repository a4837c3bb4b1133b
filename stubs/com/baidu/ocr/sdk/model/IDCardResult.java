/*
 * Stand-in for the Baidu OCR SDK's ID card result (cloud recognition, not available here): the
 * recognised words of each field, or null when a field was not found.
 */
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class IDCardResult {
    private final JSONObject words;

    public IDCardResult(JSONObject words) {
        this.words = words;
    }

    private String get(String key) {
        return words.has(key) ? words.optString(key) : null;
    }

    public String getName() {
        return get("name");
    }

    public String getIdNumber() {
        return get("idNumber");
    }

    public String getAddress() {
        return get("address");
    }

    public String getSignDate() {
        return get("signDate");
    }

    public String getExpiryDate() {
        return get("expiryDate");
    }

    @Override
    public String toString() {
        return words.toString();
    }
}
