/*
 * Downloads images and PDFs over HTTP and shares images. download and downloadPDF choose a target
 * file and both call downloadToFile, which streams the response to disk and deletes the file if
 * the copy fails. originalShareImage turns files into FileProvider content URIs and opens the
 * system share chooser.
 */
package com.gl365.android.sale.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片、PDF下载与系统分享
 */
public class DownLoadImage {

    /**
     * 下载图片，toGallery 时存入相册（DCIM）并通知媒体库，否则存入缓存目录；返回本地路径，失败返回null
     */
    public static String download(Context context, String url, boolean toGallery) {
        File dir = toGallery ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) : context.getCacheDir();
        // Name is "gl_", the millisecond time, the absolute URL hash and ".jpg", so repeated
        // downloads of one URL get distinct files.
        File file = new File(dir, "gl_" + System.currentTimeMillis() + "_" + Math.abs(url.hashCode()) + ".jpg");
        if (!downloadToFile(url, file)) {
            return null;
        }
        if (toGallery) {
            // Asks the media scanner to index the new file so gallery apps list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file.getPath();
    }

    /**
     * 下载PDF到应用的下载目录，返回文件（下载失败时文件不存在）
     */
    public static File downloadPDF(Context context, String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Takes the text after the last '/'. A URL ending in /report.pdf gives "report.pdf", and
        // one with no '/' keeps the whole string.
        String name = url.substring(url.lastIndexOf('/') + 1);
        // Any name not ending in ".pdf" is replaced by a generated one.
        File file = new File(dir, name.endsWith(".pdf") ? name : "gl_" + System.currentTimeMillis() + ".pdf");
        // The boolean result is not returned; callers tell success from failure by checking
        // whether the file exists.
        downloadToFile(url, file);
        return file;
    }

    public static boolean downloadToFile(String url, File file) {
        try {
            // Creates the target directory first, so a fresh cache or download dir works.
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 5 seconds to connect.
            conn.setConnectTimeout(5000);
            // Any status other than 200, such as 404, returns false before the file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file.
            file.delete();
            return false;
        }
    }

    /**
     * 调起系统分享多张图片
     */
    public static void originalShareImage(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // The authority must match a FileProvider declared in the app manifest, and each file
            // must lie in a path that provider exposes.
            uris.add(FileProvider.getUriForFile(context, "com.gl365.android.sale.provider", file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the receiving app open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享图片"));
    }
}
