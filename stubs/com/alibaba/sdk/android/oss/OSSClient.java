/*
 * Stand-in for the Aliyun OSS client (cloud storage, not available here): an upload keeps the
 * object's bytes in the app's files (oss/<bucket>/<key>) and the public url is the bucket's address
 * on the endpoint. Uploads without credentials or data are refused.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OSSClient {
    private final Context context;
    private final Uri endpoint;
    private final OSSStsTokenCredentialProvider credentials;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentials) {
        this.context = context;
        this.endpoint = Uri.parse(endpoint);
        this.credentials = credentials;
    }

    public static File objectFile(Context context, String bucket, String key) {
        return new File(context.getFilesDir(), "oss/" + bucket + "/" + key);
    }

    public void putObject(PutObjectRequest request) throws ClientException, ServiceException {
        if (isEmpty(credentials.accessKeyId) || isEmpty(credentials.secretKeyId) || isEmpty(credentials.securityToken)) {
            throw new ServiceException("InvalidAccessKeyId: no STS credentials");
        }
        if (request.uploadData == null || isEmpty(request.objectKey)) {
            throw new ClientException("nothing to upload");
        }
        File file = objectFile(context, request.bucketName, request.objectKey);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(request.uploadData);
        } catch (IOException e) {
            throw new ClientException(e.getMessage());
        }
    }

    public String presignPublicObjectURL(String bucket, String key) {
        return endpoint.getScheme() + "://" + bucket + "." + endpoint.getHost() + "/" + key;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
