/*
 * Holds screen metrics as public statics, which stay 0 until assigned. It picks the update
 * manifest address from the "type" entry of the environment.properties asset.
 */
package com.gl365.android.sale.common;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Constants {

	/**
	 * 竖屏屏幕宽度
	 */
	public static int SCREEN_WIDTH;
	/**
	 * 竖屏屏幕高度
	 */
	public static int SCREEN_HEIGHT;
	/**
	 * 状态栏高度
	 */
	public static int STATUS_BAR_HEIGHT;

	/**
	 * 根据配置文件中的环境类型获取版本更新检查路径
	 * 
	 * @param context
	 * @return 版本更新检查路径
	 */
	public static String getAPK_UPDATE_URL(Context context) {
		Properties pro = new Properties();
		// This default is what comes back when the asset cannot be opened or read, because the
		// IOException is only logged.
		String urlPath = "https://update.example/upgrade/config/android/sapp-upgrade.json";
		String type = "";
		try (InputStream is = context.getAssets().open("environment.properties")) {
			pro.load(is);
			// A missing "type" entry yields null, which matches no branch and falls through to the
			// final else.
			type = (String) pro.get("type");
			Log.e("TAG----------------->", type + "");
			// dev, test, uat and pre each get their own address; pro and any other value get the
			// same address as the default.
			if ("dev".equals(type)) {
				urlPath = "http://203.0.113.10/android/dev/sapp/www/sapp-upgrade.json";
			} else if ("test".equals(type)) {
				urlPath = "http://203.0.113.10/android/test/sapp/www/sapp-upgrade.json";
			} else if ("uat".equals(type)) {
				urlPath = "http://203.0.113.10/android/uat/sapp/www/sapp-upgrade.json";
			} else if ("pro".equals(type)) {
				urlPath = "https://update.example/upgrade/config/android/sapp-upgrade.json";
			} else if ("pre".equals(type)) {
				urlPath = "http://203.0.113.10/android/pre/sapp/www/sapp-upgrade.json";
			}else{
				urlPath ="https://update.example/upgrade/config/android/sapp-upgrade.json";
			}
			// An "updateUrl" entry replaces the type's address (a build that runs on this machine).
			urlPath = pro.getProperty("updateUrl", urlPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urlPath;
	}
}
