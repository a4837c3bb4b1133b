/*
 * Stand-in for the Baidu OCR UI's camera screen (a device camera, not available here). The camera
 * writes its picture to the "outputFilePath" extra and returns the "contentType" it was given; here
 * a run plays that part.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
