/*
 * Uploads the video at the "videoUrl" extra and reports the result through the static
 * callbackContext. onCreate shows a progress dialog and starts a worker thread. That thread calls
 * upload, which reads the whole video into memory and sends it with PutObjectManger, then replies
 * with success JSON or an error. The dialog is dismissed and the activity finished back on the UI
 * thread. The caller must assign callbackContext before starting the activity.
 */
package com.gl365.android.sale.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.gl365.android.sale.manager.Config;
import com.gl365.android.sale.manager.JSONManager;
import com.gl365.android.sale.manager.PutObjectManger;
import com.gl365.android.sale.ui.view.GLProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.cordova.CallbackContext;

/**
 * 上传 "videoUrl" 指向的视频，把视频地址回传给页面
 */
public class UpVideoActivity extends Activity {

    /**
     * Static and shared, so it holds the callback of whichever caller assigned it last.
     */
    public static CallbackContext callbackContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri videoUri = getIntent().getParcelableExtra("videoUrl");
        final GLProgressDialog progressDialog = new GLProgressDialog(this);
        progressDialog.setTips("视频上传中...");
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; any failure inside upload comes back as null.
                String url = upload(videoUri);
                try {
                    if (url != null) {
                        callbackContext.success(JSONManager.create(Config.SUCCESS).put("videoUrl", url).getJson());
                    } else {
                        callbackContext.error("上传失败");
                    }
                } catch (Exception e) {
                    callbackContext.error(e.getMessage());
                }
                // View work, the dismiss and finish, is posted to the UI thread because this code
                // runs on the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        finish();
                    }
                });
            }
        }).start();
    }

    private String upload(Uri videoUri) {
        try (InputStream in = getContentResolver().openInputStream(videoUri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            // The object key is the configured prefix plus "video_", the current millisecond time
            // and ".mp4", whatever the source format.
            String name = Config.UPLOAD_OBJECT + "video_" + System.currentTimeMillis() + ".mp4";
            // The return value of putObjectFromLocalFile is passed on as the video URL.
            return new PutObjectManger(Config.BUCKET, name, out.toByteArray()).putObjectFromLocalFile();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
