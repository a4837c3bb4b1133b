/*
 * Stand-in for the Aliyun OSS SDK's server-side error (cloud storage, not available here).
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
