/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the incoming intent to an IWXAPI
 * built with the share app id, and that API calls back onReq or onResp. Both callbacks finish the
 * activity, and only a mini program launch response is passed to the stored Cordova callback.
 */
package com.gl365.android.sale.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gl365.android.sale.manager.SocialShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;

/**
 * 微信回调页：小程序返回的 extMsg 交给发起 launchMiniProgram 的页面回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so the plugin can set it before it launches the mini program and this activity,
     * which the SDK creates, can read it; it is not cleared after use, so it stays until replaced.
     */
    private static CallbackContext callbackContext;
    private IWXAPI api;

    public static void setCallbackContext(CallbackContext callback) {
        callbackContext = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, SocialShareManager.WECHAT_SHARE_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The type check also guards the cast below; responses of other types, or those that
        // arrive with no callback set, only close the page.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM && callbackContext != null) {
            callbackContext.success(((WXLaunchMiniProgram.Resp) resp).extMsg);
        }
        finish();
    }
}
