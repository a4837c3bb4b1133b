/*
 * Uploads an in-memory byte array as one object in Alibaba Cloud OSS, using STS credentials read
 * from Config, then returns the object's address. The bucket, object name and bytes are fixed at
 * construction.
 */
package com.gl365.android.sale.manager;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.gl365.android.sale.GLApplication;

/**
 * 阿里云OSS上传：用 Config 中的 STS 凭证上传字节，返回公开访问地址
 */
public class PutObjectManger {

    private final String bucket;
    private final String objectName;
    private final byte[] bytes;

    public PutObjectManger(String bucket, String objectName, byte[] bytes) {
        this.bucket = bucket;
        this.objectName = objectName;
        this.bytes = bytes;
    }

    /**
     * 同步上传，失败返回null
     */
    public String putObjectFromLocalFile() {
        // The three credential parts are read from Config each time this method runs, and a new
        // client is built per call.
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                Config.ACCESS_KEY_ID, Config.ACCESS_KEY_SECRET, Config.SECURITY_TOKEN);
        OSSClient oss = new OSSClient(GLApplication.getInstance(), Config.ENDPOINT, provider);
        try {
            // Blocks the calling thread for the whole upload, so it cannot run on the UI thread.
            oss.putObject(new PutObjectRequest(bucket, objectName, bytes));
            // presignPublicObjectURL builds an unsigned address from the endpoint, bucket and
            // name, which opens only if the object can be read publicly.
            return oss.presignPublicObjectURL(bucket, objectName);
        } catch (ClientException | ServiceException e) {
            Log.e(PutObjectManger.class.getName(), "upload failed", e);
            return null;
        }
    }
}
