/*
 * Bridges calls from the Cordova web layer to a single ActionService. One lazily created instance
 * fetches the service from ServiceManager and initialises it with the plugin and Cordova
 * interface; each handler method then takes the JSONArray of positional arguments sent from
 * script, pulls values out by index and forwards them together with the CallbackContext. A missing
 * index or a wrong type raises JSONException, which most handlers pass on to their caller. The
 * exceptions are the list-building loops, which skip bad entries, and glShareBgHaibao, which
 * reports errors through the callback. Activity results are forwarded to the same service, so the
 * service must exist before any result arrives.
 */
package com.gl365.android.sale.manager;

import android.content.Intent;
import android.util.Log;

import com.gl365.android.sale.service.ActionService;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPluginManager {

    /**
     * volatile so the double-checked read in getInstance sees a fully assigned reference without
     * taking the lock.
     */
    private static volatile CordovaPluginManager manager;
    /**
     * Set once in init and shared by every handler; every forwarding method dereferences it.
     */
    private ActionService service;

    private CordovaPluginManager() {
    }

    /**
     * Only the first call uses its cordova and plugin arguments; later calls return the existing
     * instance and ignore them.
     */
    public static CordovaPluginManager getInstance(CordovaInterface cordova, CordovaPlugin plugin) {
        if (manager == null) {
            synchronized (CordovaPluginManager.class) {
                if (manager == null) {
                    // Published only once its service is set, so no other thread sees it half made.
                    CordovaPluginManager created = new CordovaPluginManager();
                    created.init(cordova, plugin);
                    manager = created;
                }
            }
        }
        return manager;
    }

    /**
     * The null check means a second init leaves the existing service and its first initialisation
     * in place.
     */
    private void init(CordovaInterface cordova, CordovaPlugin plugin) {
        if (service == null) {
            service = ServiceManager.getService(ActionService.class);
            // Initialisation must follow retrieval so the service holds the plugin and Cordova
            // interface before any handler runs.
            service.init(plugin, cordova);
        }
    }

    /* 定位服务 */
    private void location(JSONArray data, CallbackContext callback) {
        service.location(callback);
    }

    /* 地图定位服务 */
    private void mapLocation(JSONArray data, CallbackContext callback) {
        service.mapLocation(callback);
    }

    /* 二维码扫描 */
    private void scan(JSONArray data, CallbackContext callback) {
        service.scan(callback);
    }

    /* 文本复制 */
    private void copyText(JSONArray data, CallbackContext callback) throws JSONException {
        // Only index 0 is read; further entries in the array are ignored.
        service.copyText(data.getString(0), callback);
    }

    /* 同意隐私政策 */
    private void privacyOk(JSONArray data, CallbackContext callback) throws JSONException {
        service.privacyOk(callback);
    }

    /* 退出登录 */
    private void loginout(JSONArray data, CallbackContext callback) {
        // Ignores its callback, so the script side gets no success or error reply from this
        // handler.
        service.loginout();
    }

    /* 登录 */
    private void login(JSONArray data, CallbackContext callback) throws JSONException {
        // The single argument is passed as a string; no callback is handed over, so any reply has
        // to come from the service itself.
        service.login(data.getString(0));
    }

    private void spitslot(JSONArray data, CallbackContext callback) {
        service.spitslot();
    }

    /* md5加密 */
    private void getMD5(JSONArray data, CallbackContext callback) throws JSONException {
        service.getMD5(data.getString(0), callback);
    }

    /* rsa加密 */
    private void getRSA(JSONArray data, CallbackContext callback) throws JSONException {
        service.getRSA(data.getString(0), callback);
    }

    /*跳转小程序*/
    private void launchMiniProgram(JSONArray data, CallbackContext callback) throws JSONException {
        service.launchMiniProgram(data.getString(0), callback);
    }

    /*支付宝支付*/
    private void aliPayPay(JSONArray data, CallbackContext callback) throws JSONException {
        service.aliPayPay(data.getString(0), callback);
    }

    /*密码加密*/
    private void loginEncrypt(JSONArray data, CallbackContext callback) throws JSONException {
        // Expects two string arguments, at indexes 0 and 1, in the order the service takes them.
        service.loginEncrypt(data.getString(0), data.getString(1), callback);
    }

    /*获取设备号和客户端id*/
    private void getDeviceIdAndClientId(JSONArray data, CallbackContext callback) {
        service.getDeviceIdAndClientId(callback);
    }

    /*
     *ocr银行卡识别
     */
    private void scanBank(JSONArray data, CallbackContext callback) throws JSONException {
        // All four arguments are read as strings, in array order, and placed after the callback.
        service.scanBank(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3));
    }

    /**
     * 上传图片接口
     */
    private void imageUpload(JSONArray data, CallbackContext callback) throws JSONException {
        service.imageUpload(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3));
    }

    /**
     * 上传头像接口
     */

    private void headImageUpload(JSONArray data, CallbackContext callback) throws JSONException {
        service.headImageUpload(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3));
    }

    private void telephone(JSONArray data, CallbackContext callback) throws JSONException {
        // Takes the number at index 0; the callback is not passed on.
        service.telephone(data.getString(0));
    }

    private void setMessageHasRead(JSONArray data, CallbackContext callback) throws JSONException {
        service.setMessageHasRead(data.getString(0), data.getString(1), callback);
    }

    private void deleteMessageByBatch(JSONArray data, CallbackContext callback) throws JSONException {
        service.deleteMessageByBatch(data.getString(0), data.getString(1), callback);
    }

    private void setAllMessageHasRead(JSONArray data, CallbackContext callback) throws JSONException {
        service.setAllMessageHasRead(data.getString(0), callback);
    }

    private void getMessageList(JSONArray data, CallbackContext callback) throws JSONException {
        // Indexes 1 and 2 must be JSON numbers; getInt raises JSONException if they cannot be read
        // as integers.
        service.getMessageList(data.getString(0), data.getInt(1), data.getInt(2), callback);
    }

    private void getUnreadMessageCount(JSONArray data, CallbackContext callback) throws JSONException {
        service.getUnreadMessageCount(callback);
    }

    private void generateCode(JSONArray data, CallbackContext callback) throws JSONException {
        service.generateCode(data.getString(0), callback);
    }

    private void getStatusBarHeight(JSONArray data, CallbackContext callback) throws JSONException {
        service.getStatusBarHeight(callback);
    }

    private void getBottomSafeAreaHeight(JSONArray data, CallbackContext callback) throws JSONException {
        service.getBottomSafeAreaHeight(callback);
    }

    //升级功能
    private void updateApk(JSONArray data, CallbackContext callback) throws JSONException {
        service.updateApk(callback);
    }

    private void getVersionCode(JSONArray data, CallbackContext callback) {
        service.getVersionCode(callback);
    }

    private void beepTone(JSONArray data, CallbackContext callback) throws JSONException {
        service.beepTone(callback);
    }

    private void isNetworkConnected(JSONArray data, CallbackContext callback) {
        service.isNetworkConnected(callback);
    }

    private void upVideo(JSONArray data, CallbackContext callback) throws JSONException {
        // Same four-string layout as the image upload handlers.
        service.upVideo(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3));
    }

    //微信 QQ分享
    private void glShare(JSONArray data, CallbackContext callback) throws JSONException {
        //type|mTitle|mSummary|mTargetUrl|mTargetRUrl|iconUrl|pageId
        if (data.length() >= 7) {
            // Seven or more arguments fill every share field; any entries after index 6 are
            // ignored.
            service.glShare(data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5), data.getString(6), callback);
        } else {
            // With fewer than seven arguments only indexes 0 to 3 are read and the last three
            // fields become empty strings; a length below four still throws JSONException.
            service.glShare(data.getString(0), data.getString(1), data.getString(2), data.getString(3), "", "", "", callback);
        }

    }

    //生成海报
    private void glSharePoster(JSONArray data, CallbackContext callback) throws JSONException {
        // Index 7 is read as an integer and turned into text. With 14 or more entries all are
        // passed; for example, an array of length 10 supplies indexes 0 to 9 and the last four
        // fields are sent as empty strings.
        if (data.length() >= 14) {
            service.glSharePoster(data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5), data.getString(6), data.getInt(7) + "", data.getString(8), data.getString(9), data.getString(10), data.getString(11), data.getString(12), data.getString(13), callback);
        } else {
            service.glSharePoster(data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5), data.getString(6), data.getInt(7) + "", data.getString(8), data.getString(9), "", "", "", "", callback);
        }

    }

    //海报选择底图
    private void glShareBgHaibao(JSONArray data, CallbackContext callback) throws JSONException {
        // Any failure, including a missing argument, is logged and sent to the callback as an error.
        try {
            // Five string arguments, indexes 0 to 4, are forwarded.
            service.glShareBgHaibao(data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), callback);
        } catch (Exception e) {
            // Catching here means this handler never throws, unlike the others.
            Log.e("eeeeeee", e.toString());
            callback.error(e.getMessage());
        }

    }

    private void saveQRImage(JSONArray data, CallbackContext callback) throws JSONException {
        service.saveQRImage(data.getString(0), callback);
    }

    private void showMainContent(JSONArray data, CallbackContext callback) throws JSONException {
        service.showMainContent(callback);
    }

    private void selectDate(JSONArray data, CallbackContext callback) throws JSONException {
        service.selectDate(callback);
    }

    private void setNotifySwitch(JSONArray data, CallbackContext callback) throws JSONException {
        service.setNotifySwitch(callback, data.getString(0));
    }

    private void getNotifySwitch(JSONArray data, CallbackContext callback) throws JSONException {
        service.getNotifySwitch(callback);
    }

    private void weChatPay(JSONArray data, CallbackContext callback) throws JSONException {
        service.weChatPay(data.getString(0), callback);
    }

    private void newWebView(JSONArray data, CallbackContext callback) throws JSONException {
        service.newWebView(data.getString(0), callback);
    }

    private void openPDF(JSONArray data, CallbackContext callback) throws JSONException {
        service.openPDF(data.getString(0), callback);
    }

    /*
     *ocr营业执照识别
     */
    private void scanBusinessLicense(JSONArray data, CallbackContext callback) throws JSONException {
        service.scanBusinessLicense(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3));
    }

    /*
     *ocr身份证正面识别
     */
    private void scanIdCardFont(JSONArray data, CallbackContext callback) throws JSONException {
        service.scanIdCardFont(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3));
    }

    /*
     *ocr身份证背面识别
     */
    private void scanIdCardBack(JSONArray data, CallbackContext callback) throws JSONException {
        service.scanIdCardBack(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3));
    }

    //CoverCondition|CoverShape|path|picture|PicTape|identify
    private void uploadLocalImage(JSONArray data, CallbackContext callback) throws JSONException {
        // Six string arguments map in order to the fields listed in the comment above.
        service.uploadLocalImage(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5));
    }

    private void alertQRCodeImg(JSONArray data, CallbackContext callback) throws JSONException {
        service.alertQRCodeImg(callback, data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Passes every activity result through unfiltered; the service decides which request codes
        // it handles.
        service.onActivityResult(requestCode, resultCode, intent);
    }

    private void glShareHaibao(JSONArray data, CallbackContext callback) throws JSONException {
        service.glShareHaibao(data.getString(0), callback);
    }

    public void appExit(JSONArray data, CallbackContext callback) {
        service.appExit(callback);
    }

    /**
     * 下载图片
     */
    public void downloadImages(JSONArray data, CallbackContext callback) throws JSONException {
        // Index 10 must itself be a JSON array holding the image addresses.
        JSONArray jsonArrayimgs = data.getJSONArray(10);
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 0; i < jsonArrayimgs.length(); i++) {
            try {
                // An entry that cannot be read as a string is logged and skipped, so the list can
                // be shorter than the JSON array.
                strings.add(jsonArrayimgs.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Indexes 7 and 9 are read as integers and passed as text, while the other scalar fields
        // are strings.
        service.downloadImages(data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5), data.getString(6), data.getInt(7) + "", data.getString(8), data.getInt(9) + "", strings, callback);
    }


    /**
     * 下载PDF
     */
    public void downloadPDF(JSONArray data, CallbackContext callback) throws JSONException {
        service.downloadPDF(data.getString(0), callback);
    }

    /**
     * 分享图片
     */
    public void shareImages(JSONArray data, CallbackContext callback) throws JSONException {
        // As in downloadImages, the image list sits at index 10.
        JSONArray jsonArrayimgs = data.getJSONArray(10);
        ArrayList<String> strings = new ArrayList<String>();
        for (int i = 0; i < jsonArrayimgs.length(); i++) {
            try {
                strings.add(jsonArrayimgs.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //headPic|platform|shopName|shopIntro|nickName|price|expire|materialId|gl365Url|wakeupUrl
        service.shareImages(data.getString(0), data.getString(1), data.getString(2), data.getString(3), data.getString(4), data.getString(5), data.getString(6), data.getInt(7) + "", data.getString(8), data.getString(9), strings, callback);
    }


    /**
     * 分享素材图片
     */
    public void shareImagesMaterial(JSONArray data, CallbackContext callback) throws JSONException {
        // Here the image list is at index 3, and index 0 must be an integer.
        JSONArray jsonArrayimgs = data.getJSONArray(3);
        ArrayList<String> imgelist = new ArrayList<String>();
        for (int i = 0; i < jsonArrayimgs.length(); i++) {
            try {
                imgelist.add(jsonArrayimgs.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        service.shareImagesMaterial(data.getInt(0), data.getString(1), data.getString(2), imgelist, callback);
    }

    /**
     * 下载图片（参数即图片列表）
     */
    public void downloadImagesNoCode(JSONArray data, CallbackContext callback) throws JSONException {
        // The whole argument array is the image list; no other fields are read.
        ArrayList<String> imgelist = new ArrayList<String>();
        for (int i = 0; i < data.length(); i++) {
            try {
                imgelist.add(data.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        service.downloadImagesNoCode(imgelist, callback);
    }


    /**
     * 下载素材图片
     */
    public void downloadImagesMaterial(JSONArray data, CallbackContext callback) throws JSONException {
        // Same layout as shareImagesMaterial: integer at 0, strings at 1 and 2, image array at 3.
        JSONArray jsonArrayimgs = data.getJSONArray(3);
        ArrayList<String> imgelist = new ArrayList<String>();
        for (int i = 0; i < jsonArrayimgs.length(); i++) {
            try {
                imgelist.add(jsonArrayimgs.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        service.downloadImagesMaterial(data.getInt(0), data.getString(1), data.getString(2), imgelist, callback);
    }

}
