/*
 * Stand-in for the Aliyun OSS SDK's upload request (cloud storage, not available here).
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
    public final String bucketName;
    public final String objectKey;
    public final byte[] uploadData;

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadData = uploadData;
    }
}
