/*
 * Starts system activities that supply an image: the gallery picker, or the camera either with no
 * output target or with a timestamped JPEG file under Config.SAVED_IMAGE_DIR_PATH + "image/". Each
 * launcher calls startActivityForResult on the given Activity, so that Activity's onActivityResult
 * must tell results apart by request code, and both camera launchers use the same code. When
 * external storage is not mounted, the camera launchers show a toast instead of starting anything.
 */
package com.gl365.android.sale.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageManger {

    /**
     * Request codes that come back in the caller's onActivityResult, where they must be matched
     * against these values.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10;
    private static final int REQUEST_CODE_CAPTURE_CAMERA = 11;
    private static final int REQUEST_CODE_CUTTING = 12;

    public static void getImageFromAlbum(Activity context){
        final Activity activity = context;

        Intent getIntent = new Intent(Intent.ACTION_PICK);
        getIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(getIntent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     *  调用系统相机拍照
     */
    public static void getImageFromCameraZoom(Activity context){
        final Activity activity = context;

        String state = Environment.getExternalStorageState();
        // Only the exact mounted state starts the camera; any other state, such as removed or
        // read-only, goes to the toast branch.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // With no EXTRA_OUTPUT, the camera app returns only a small Bitmap under the "data"
            // extra of the result intent.
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            activity.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
        } else {
            // Toasts must be shown on the UI thread, so this also works when the caller runs off
            // the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * 直接调用原生相机，不需要剪切图片
     */
    public static void getImageFromCamera(Activity context){
        final Activity activity = context;

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            String fileDirPath = Config.SAVED_IMAGE_DIR_PATH + "image/";
            File fileDir = new File(fileDirPath);
            // Creates the folder and any missing parents, so the camera has somewhere to write the
            // file.
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }

            // Names have one-second resolution, so two captures in the same second map to the same
            // file path.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String imageTime = simpleDateFormat.format(new Date());
            String fileUrl = Config.SAVED_IMAGE_DIR_PATH + "image/" + imageTime + ".jpg";

            Uri imageUri;
            int sdkInt = Build.VERSION.SDK_INT;
            if(sdkInt >= 24) {
                imageUri = FileProvider.getUriForFile(context,
                        "com.gl365.android.sale.provider",
                        new File(fileUrl));
            } else {
                imageUri = Uri.fromFile(new File(fileUrl));
            }

            // EXTRA_OUTPUT makes the camera write the full-size photo to this URI instead of
            // returning a thumbnail in the result.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

            activity.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Reads the Bitmap that a camera result without EXTRA_OUTPUT carries under "data"; a result
     * intent with no extras is skipped.
     */
    public static void setPicToSave(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
        }
    }

}
