/*
 * Stand-in for the Baidu OCR SDK (cloud recognition, not available here). Recognition reads the
 * recognised text from a file beside the image, "<image path>.txt", and reports an error when there
 * is none. The token is a local one.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public class OCR {
    private static OCR instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /**
     * Answers at once, on the caller's thread, with the fixed token "local" and ignores its
     * arguments, whereas the Baidu SDK fetches the token over the network.
     */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onResult(new AccessToken("local"));
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onResult(new AccessToken("local"));
    }

    public String getLicense() {
        return "";
    }

    /**
     * 识别出的文字，没有时抛出 OCRError
     */
    public static String readRecognisedText(File image) throws OCRError {
        File text = new File(image.getPath() + ".txt");
        try {
            return new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw new OCRError("no text recognised in " + image.getName());
        }
    }

    /**
     * Ignores the side, direction and quality settings and reads the fields from the JSON file
     * beside the image.
     */
    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final IDCardResult result = new IDCardResult(new JSONObject(readRecognisedText(params.getImageFile())));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e instanceof OCRError ? (OCRError) e : new OCRError(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
