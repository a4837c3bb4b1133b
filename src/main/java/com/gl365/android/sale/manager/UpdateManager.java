/*
 * Checks for a newer APK off the UI thread. The upgrade config is downloaded to the cache folder,
 * parsed and compared with the installed version code. When it is newer, the force flag is saved
 * and a dialog is shown on the UI thread. Accepting starts a second background thread, which
 * downloads the APK into the app's external downloads folder and opens the installer through a
 * FileProvider address.
 */
package com.gl365.android.sale.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.util.DownLoadImage;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.SPUtil;
import com.gl365.android.sale.util.SystemUtil;

import java.io.File;

import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

/**
 * 版本升级：读取升级配置 {"versionCode":..,"versionName":..,"isForce":..,"url":..,"content":..}，
 * 版本号比当前新时弹框提示下载安装
 */
public class UpdateManager {

    public static void checkUpdate(final CordovaInterface cordova) {
        final Activity activity = cordova.getActivity();
        // Read on the caller's thread, before the worker starts.
        final String updateUrl = Constants.getAPK_UPDATE_URL(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File config = new File(activity.getCacheDir(), "upgrade.json");
                    // A failed download ends the check without any message to the user.
                    if (!DownLoadImage.downloadToFile(updateUrl, config)) {
                        return;
                    }
                    // Reads the saved file back as UTF-8 text.
                    final JSONObject json = new JSONObject(new String(ImageFactory.getBytes(config.getPath()), "UTF-8"));
                    // Throws NumberFormatException if the installed version code is not numeric.
                    // The catch below logs it, and no dialog appears.
                    long current = Long.parseLong(SystemUtil.getVersionCode(activity));
                    // Only a strictly larger code prompts the user: 12 against an installed 11
                    // shows the dialog, while 11 does not. A config without versionCode reads as 0
                    // and never prompts.
                    if (json.optLong("versionCode") <= current) {
                        return;
                    }
                    // A missing isForce reads as false.
                    final boolean isForce = json.optBoolean("isForce");
                    // Saved only when a newer version exists, so the stored flag keeps its old
                    // value when the app is already current.
                    SPUtil.put(activity, Config.IS_FORCE, isForce);
                    // The dialog has to be built on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(activity, json, isForce);
                        }
                    });
                } catch (Exception e) {
                    // Parse, number and download errors of the whole check all end here.
                    Log.e(UpdateManager.class.getName(), "check update failed: " + e);
                }
            }
        }).start();
    }

    private static void showDialog(final Activity activity, final JSONObject json, boolean isForce) {
        // For a forced update, back and outside taps cannot dismiss the dialog. The update button
        // still closes it, as any AlertDialog button does.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + json.optString("versionName"))
                .setMessage(json.optString("content"))
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadAndInstall(activity, json.optString("url"));
                    }
                });
        // Only an optional update gets a button that dismisses the dialog.
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private static void downloadAndInstall(final Activity activity, final String apkUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is fixed, so every download targets the same update.apk.
                File target = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
                if (!DownLoadImage.downloadToFile(apkUrl, target)) {
                    return;
                }
                // The authority has to match the FileProvider declared in the manifest, and the
                // file has to lie under a path that provider exposes; otherwise getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(activity, "com.gl365.android.sale.provider", target);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open this content address.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }).start();
    }
}
