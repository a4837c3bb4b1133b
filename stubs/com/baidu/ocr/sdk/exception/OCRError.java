/*
 * Stand-in for the Baidu OCR SDK's error (cloud recognition, not available here).
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
