/*
 * Decodes, shrinks, compresses and saves images. compressScaleFromPath reads only the bounds to
 * pick a power-of-two sample, decodes at that sample and hands the bitmap to compressScale.
 * compressScale scales it to fit and writes a temporary JPEG whose path goes into the static
 * tempImagePath. saveBitmap writes JPEGs to DCIM, triggers a media scan and can show a toast on
 * the main thread. saveImageToGallery and saveImage build on it. The static imgFilename and
 * tempImagePath are shared by all callers.
 */
package com.gl365.android.sale.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.nordnetab.chcp.main.utils.ViewToImgUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的读取、压缩与保存
 */
public class ImageFactory {

    /**
     * 本次拍摄/识别图片的文件名，getSaveFile 以它命名
     */
    public static String imgFilename = "";
    /**
     * 最近一次压缩生成的临时文件
     */
    public static String tempImagePath = "";

    public static File getSaveFile(Context context) {
        // Callers set imgFilename before calling; the file sits in the app's private files
        // directory.
        return new File(context.getFilesDir(), imgFilename + ".jpg");
    }

    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmap(String path, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height, a quarter of the pixels.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按比例缩小到不超过 maxWidth x maxHeight，存为临时JPEG，返回其路径；没有图片时返回null
     */
    public static String compressScale(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // Capping at 1 means images are never enlarged. Example: 4000x3000 into 1280x1280 gives
        // min(0.32, 0.4267) = 0.32, so 1280x960.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File temp = new File(System.getProperty("java.io.tmpdir"), "gl_temp_" + System.currentTimeMillis() + ".jpg");
        try {
            storeImage(scaled, temp.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // tempImagePath is updated only after a successful write.
        tempImagePath = temp.getPath();
        return tempImagePath;
    }

    public static String compressScaleFromPath(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
        // decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving still reaches a limit. Example: 4000x3000 with
        // max 1000x1000 runs 1, 2, 4, then stops because 4000/8 = 500 and 3000/8 = 375 are both
        // below 1000, leaving sample 4.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        Bitmap bitmap = getBitmap(path, sample);
        return bitmap == null ? null : compressScale(bitmap, maxWidth, maxHeight);
    }

    public static byte[] getBytes(String path) {
        // Null path and read errors both return null.
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 质量压缩到100KB以内
     */
    public static byte[] compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Checks whole kilobytes, so encoding continues while size/1024 is over 100, in quality
        // steps of 10 down to a floor of 10. At most nine re-encodes, and the result can still
        // exceed 100KB.
        while (out.size() / 1024 > 100 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static void storeImage(Bitmap bitmap, String path) throws FileNotFoundException {
        FileOutputStream out = new FileOutputStream(path);
        // Writes JPEG at quality 90; a failure on close is only printed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到相册（DCIM），showToast 时提示结果
     */
    public static File saveBitmap(Context context, Bitmap bitmap, String name, boolean showToast) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Ensures DCIM exists before writing.
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        boolean saved = false;
        try {
            storeImage(bitmap, file.getPath());
            // The media scan runs only after a successful write, so the gallery lists the new
            // file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (showToast) {
            final String message = saved ? "保存成功！" : "保存失败";
            // The toast is posted to the main looper, so this method can be called from a worker
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Returns null when the write failed.
        return saved ? file : null;
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap, Activity activity) {
        // Saves under "gl_" plus the millisecond time and always shows the result toast.
        saveBitmap(context, bitmap, "gl_" + System.currentTimeMillis(), true);
    }

    /**
     * 把界面上的view保存成图片
     */
    public static void saveImage(Activity activity, View view) {
        // The view is rendered to a bitmap by ViewToImgUtil before being saved.
        saveImageToGallery(activity, ViewToImgUtil.loadBitmapFromView(view), activity);
    }
}
