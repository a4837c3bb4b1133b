/*
 * Stand-in for the Baidu OCR UI's recognise service (cloud recognition, not available here): the
 * result is the recognised text beside the image ("<image path>.txt"), or an error text ending in
 * "error" when there is none.
 */
package com.baidu.ocr.ui.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.exception.OCRError;

import java.io.File;

public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recBankCard(Context context, String filePath, ServiceListener listener) {
        recognize(filePath, listener);
    }

    public static void recBusinessLicense(Context context, String filePath, ServiceListener listener) {
        recognize(filePath, listener);
    }

    private static void recognize(final String filePath, final ServiceListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = OCR.readRecognisedText(new File(filePath));
                } catch (OCRError e) {
                    result = e.getMessage() + " error";
                }
                final String text = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(text);
                    }
                });
            }
        }).start();
    }
}
