/*
 * Stand-in for the Baidu OCR UI's native quality-control helper, whose native library is not
 * available here: init reports that the library could not be loaded (error 10).
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(10, new UnsatisfiedLinkError("no native OCR library on this device"));
    }
}
