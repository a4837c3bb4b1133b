/*
 * Stand-in for the QR scan screen (a device camera, not available here). The screen returns "type"
 * (2 for a decoded text) and "data" (the text); here a run plays that part.
 */
package com.mining.app.zxing;

import android.app.Activity;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
