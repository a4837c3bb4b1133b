/*
 * Stand-in for the WeChat open SDK (the WeChat app is a host app, not available here). WeChat counts
 * as installed when its package is on the device; a request opens WeChat with the request in the
 * intent, and handleIntent reads the response that WeChat returns to the app's WXEntryActivity.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored, unlike the real SDK, which uses it to verify WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            // Ignores id and only reports whether WeChat is installed; nothing is registered with
            // WeChat.
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    Log.w("WXAPI", "WeChat is not installed");
                    return false;
                }
                Bundle bundle = new Bundle();
                req.toBundle(bundle);
                bundle.putString("wx_appid", appId);
                bundle.putString("wx_caller", context.getPackageName());
                Intent intent = new Intent("com.tencent.mm.opensdk.SEND_REQ").setPackage(WECHAT_PACKAGE).putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.i("WXAPI", "sendReq " + bundle);
                context.startActivity(intent);
                return true;
            }

            // Only mini program launch responses reach the handler, and onReq is never called,
            // unlike the real SDK.
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(ConstantsAPI.EXTRA_COMMAND_TYPE)) {
                    return false;
                }
                if (extras.getInt(ConstantsAPI.EXTRA_COMMAND_TYPE) != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    return false;
                }
                BaseResp resp = new WXLaunchMiniProgram.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
