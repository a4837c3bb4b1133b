/*
 * Stand-in for the Aliyun OSS SDK's client-side error (cloud storage, not available here).
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
