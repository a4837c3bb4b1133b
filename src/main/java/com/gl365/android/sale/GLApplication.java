/*
 * Sets up process-wide state when the app starts: it stores itself in a static field, records
 * screen metrics into Constants, and pre-initializes analytics. Full start-up of the push, map,
 * analytics and crash-report SDKs runs from init() only when the stored "Privacyvison" preference
 * is non-empty.
 */
package com.gl365.android.sale;

import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.entity.MemberEntity;
import com.gl365.android.sale.manager.JPushManager;
import com.gl365.android.sale.util.SPUtil;
import com.gl365.android.sale.util.ScreenUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

public class GLApplication extends MultiDexApplication {

	private static GLApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		if(Build.VERSION.SDK_INT>=28){
			detectNonSdkApiUsage();
		}

		Constants.SCREEN_WIDTH = ScreenUtils.getScreenWidth(this);
		Constants.SCREEN_HEIGHT = ScreenUtils.getScreenHeight(this);
		Constants.STATUS_BAR_HEIGHT = ScreenUtils.getStatusBarHeight(this);

		//友盟预初始化
		UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "geile");

		// Reading through getInstance() works here only because instance was assigned at the top
		// of onCreate.
		String privacyvison1 = (String) SPUtil.get(GLApplication.getInstance(), "Privacyvison","");

		// 用户已同意隐私政策后才初始化第三方SDK
		if(!TextUtils.isEmpty(privacyvison1)){
			init();
		}

	}

	public void init() {

		//友盟初始化
		UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "geile", UMConfigure.DEVICE_TYPE_PHONE, "");

		//极光推送
		JPushInterface.setDebugMode(true);
		// Push has to be initialized before setAlias() below, which registers the user id with it.
		JPushInterface.init(this);

		//百度地图
		SDKInitializer.initialize(this);

		// 设置极光推送别名
		setAlias();

		//腾讯捕获
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

	}

	public static void setAlias() {
		MemberEntity my = MemberSession.getSession().getMemberEntity();
		// A non-empty user id binds the push alias and refreshes the session login; an empty one
		// clears any earlier alias.
		if(!TextUtils.isEmpty(my.getUser_id())) {
			JPushManager.setAlias(my.getUser_id());
			MemberSession.getSession().login(my);
		} else {
			JPushManager.clearAlias();
		}
	}


	private void detectNonSdkApiUsage() {
		// Violations are only written to the log; nothing is thrown.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectNonSdkApiUsage().penaltyLog().build());
	}

	public static GLApplication getInstance() {
		return instance;
	}
}
