/*
 * Requests a Baidu OCR access token when constructed and records success in hasGotToken, which
 * checkTokenStatus reports to callers before they use OCR features. Both token paths print the
 * error on failure and toast on the Cordova activity's UI thread. Only the AK/SK path goes on to
 * start native camera quality control after its token arrives. cameraNativeInit can also be called
 * on its own, and it passes the SDK's license to CameraNativeHelper.
 */
package com.gl365.android.sale.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraNativeHelper;

import org.apache.cordova.CordovaInterface;

public class OCRInitAccessTokenManger {

    /**
     * Starts false and is set true only by the success callbacks; nothing resets it.
     */
    private boolean hasGotToken = false;
    private CordovaInterface cordova;

    public OCRInitAccessTokenManger(CordovaInterface cordova) {
        this.cordova = cordova;

       // The token request is asynchronous, so the constructor returns before success can be
       // recorded, and checkTokenStatus called right away may still return false.
       initAccessToken(cordova.getActivity());
    }


    public void initAccessToken(Context context) {
        // Unlike the AK/SK path, success here does not call cameraNativeInit.
        OCR.getInstance(context).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // SDK callbacks may arrive off the main thread, so the toast is posted to the
                // activity's UI thread.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(cordova.getActivity(), "OCR 获取token失败！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, context.getApplicationContext());
    }

    /**
     * 使用AK,SK生成token
     */
    private void initAccessTokenWithAkSk(Context context) {
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                hasGotToken = true;
                // Camera quality control is started only after a token has been obtained on this
                // path.
                OCRInitAccessTokenManger.this.cameraNativeInit();
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                cordova.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(cordova.getActivity(), "OCR 获取token失败！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, context.getApplicationContext(), "", "");
    }

    /**
     * Only logs when the token is missing; the caller decides what to do with the false result.
     */
    public boolean checkTokenStatus() {
        if (!hasGotToken) {
            Log.e(this.getClass().getName(), "未获取到OCR token");
        }
        return hasGotToken;
    }

    /**
     * 调用开启本地质量控制的拍摄，需要传入CameraNativeInitCallBack
     */
    public void cameraNativeInit() {
        // Errors are only logged: codes 10, 11 and 12 get fixed texts, any other code is logged as
        // its number, and the user sees nothing.
        CameraNativeHelper.init(cordova.getActivity(), OCR.getInstance(cordova.getActivity()).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        // getClass() here is the anonymous callback's class, so the log tag is its
                        // name, not the manager's.
                        Log.e(getClass().getName(), msg);
                    }
                });
    }
}
