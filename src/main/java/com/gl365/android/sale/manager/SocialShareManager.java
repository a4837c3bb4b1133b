/*
 * Shares web pages or local images to WeChat friends or Moments through the WeChat open SDK, and
 * to QQ through the Tencent SDK. Each SDK handle lives in a static field that is created from the
 * application context on first use and then reused. WeChat methods send a SendMessageToWX request
 * directly and show a toast when the client is not installed. QQ methods build a parameter Bundle
 * on a new thread and post shareToQQ to the main handler. The QQ paths and the WeChat
 * not-installed branch cast context to Activity, so callers must pass an Activity.
 */
package com.gl365.android.sale.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.gl365.android.sale.entity.ShareEntity;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SocialShareManager {

    private static final String SINA_SHARE_ID = "YOUR_SINA_APP_KEY";
    /**
     * The SDK takes this ID both to create the API object and to register the app.
     */
    public static final String WECHAT_SHARE_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_SHARE_ID = "YOUR_QQ_APP_ID";

    /**
     * Created on the first QQ share and kept for the life of the process.
     */
    private static Tencent mTencent;

    private static IWXAPI wxApi;

    /**
     * Registering with the same ID used to create the API lets WeChat accept requests from this
     * app.
     */
    private static void initWXApi(Context context){
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_SHARE_ID, false);
        wxApi.registerApp(WECHAT_SHARE_ID);
    }

    /**
     * 微信好友或朋友圈图片分享
     * @param path 图片路径
     * @param scene 好友 or 朋友圈
     */
    public static void weChatShareImg(final Context context, File path, int scene){
        // The first WeChat share creates the API; later shares reuse it.
        if(wxApi == null){
            initWXApi(context);
        }

        if(wxApi.isWXAppInstalled()){
            WXImageObject imageObject = new WXImageObject();
            // The image is sent as a file path, not as loaded bytes.
            imageObject.imagePath = path.getPath();

            WXMediaMessage msg = new WXMediaMessage(imageObject);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Millisecond time serves as the request tag that the SDK echoes back in its response;
            // two requests in the same millisecond share a tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Scene 0 selects a friend chat, and any other value selects Moments; for example, 1
            // posts to the timeline.
            req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            wxApi.sendReq(req);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(context, "微信客户端未安装！");
                }
            });
        }
    }

    /**
     * 微信好友或朋友圈分享
     * @param scene 好友 or 朋友圈
     * @param entity 分享参数实体
     */
    public static void weChatShare(final Context context, int scene, ShareEntity entity){
        if(wxApi == null){
            initWXApi(context);
        }

        if(wxApi.isWXAppInstalled()){

            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = entity.url;

            WXMediaMessage msg = new WXMediaMessage(webpageObject);

            msg.title = entity.title;
            msg.description = entity.description;
            // The thumbnail is shrunk below the 32 KB loop limit first; a null bitmap passes
            // through unchanged.
            msg.setThumbImage(compressImage(context, entity.bitmap));

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            wxApi.sendReq(req);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(context, "微信客户端未安装！");
                }
            });
        }
    }

    /**
     * QQ空间分享
     * @param entity 分享参数实体
     */
    public static void qqZoneShare(final Context context, final boolean scene, final ShareEntity entity){
        if(mTencent == null){
            mTencent = Tencent.createInstance(QQ_SHARE_ID, context.getApplicationContext());
        }

        // The Bundle is built on a worker thread, while shareToQQ opens UI and is therefore posted
        // to the main thread.
        new Thread(){
            @Override
            public void run() {
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", entity.title);// 标题
                params.putString("summary", entity.description);// 摘要
                params.putString("targetUrl", entity.url);// 内容地址
                params.putString("imageUrl", entity.bitmapUrl);// 图片

                // cflag is added only when scene is true; false leaves it out entirely.
                if(scene) {
                    params.putInt("cflag", 1);
                }

                ThreadManager.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        // A null listener means the outcome of the share is never reported back.
                        mTencent.shareToQQ((Activity) context, params, null);
                    }
                });
            }
        }.start();
    }

    /**
     * QQ分享图片
     * @param path 图片路径
     */
    public static void qqZoneShareImg(final Context context, final boolean scene, final File path){
        if(mTencent == null){
            mTencent = Tencent.createInstance(QQ_SHARE_ID, context.getApplicationContext());
        }

        new Thread(){
            @Override
            public void run() {
                final Bundle params = new Bundle();
                // An image share carries only the local path, with no title, summary or target
                // URL.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", path.getPath());

                if(scene) {
                    params.putInt("cflag", 1);
                }

                ThreadManager.getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        mTencent.shareToQQ((Activity) context, params, null);
                    }
                });
            }
        }.start();
    }

    /**
     * 压缩图片
     */
    private static Bitmap compressImage(Context context, Bitmap bitmap) {
        // The size is measured as rowBytes * height / 1024. For example, 200x200 ARGB_8888 gives
        // 800 * 200 / 1024 = 156.25 KB, which is over 32, so the loop stores the image and reloads
        // it at half size, 1/2 of the original, then 1/4, and so on.
        File file = null;
        // A null bitmap skips the loop, no file is created, and null is returned.
        if (bitmap != null) {
            // A temporary file in the app cache, named by the current millisecond, is removed
            // before returning.
            String path = context.getCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
            file = new File(path);
            // If each reload keeps 4 bytes per pixel, 200x200 becomes 100x100, giving 400 * 100 /
            // 1024 = 39.06 KB, still over 32, and then 50x50, giving 200 * 50 / 1024 = 9.77 KB,
            // which ends the loop.
            while (bitmap.getRowBytes() * bitmap.getHeight() / 1024f > 32) {
                try {
                    ImageFactory.storeImage(bitmap, path);
                    bitmap = ImageFactory.getBitmap(path,2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        // The file exists only if storeImage ran, so a bitmap already under 32 KB leaves nothing
        // to delete.
        if(file != null && file.exists()) {
            file.delete();
        }
        return bitmap;
    }

    /**
     * picUrl is stored both as bitmapUrl, which qqZoneShare sends as imageUrl, and as the single
     * entry of pics; the bitmap field is not set here, so weChatShare gets no thumbnail unless the
     * caller sets one.
     */
    public static ShareEntity initShareEntity(String title, String des, String picUrl,String appUrl, boolean isBgHaiBao) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = title;
        shareEntity.url = appUrl;
        shareEntity.description = des;
        shareEntity.isBgHaibao = isBgHaiBao;
        shareEntity.bitmapUrl = picUrl;
        shareEntity.pics = new ArrayList<>();
        shareEntity.pics.add(shareEntity.bitmapUrl);
        return shareEntity;
    }

}
