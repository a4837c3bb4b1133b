/*
 * Declares the native operations a page can request through the plugin, one method per action.
 * Most of them take a Cordova CallbackContext, the channel through which a result goes back to the
 * page.
 */
package com.gl365.android.sale.service;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * 页面通过插件调用的原生能力，CordovaPluginManager 按 action 名调用
 */
public interface ActionService {

	/**
	 * Takes the same pair of objects that GLPlugin passes to CordovaPluginManager.getInstance.
	 */
	void init(CordovaPlugin plugin, CordovaInterface cordova);

	void scan(CallbackContext callbackContext);

	void privacyOk(CallbackContext callbackContext);

	/**
	 * Same signature as CordovaPlugin.onActivityResult, which GLPlugin forwards to the manager.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent intent);

	void copyText(String text, CallbackContext callbackContext);

	/**
	 * login, loginout, spitslot and telephone take no CallbackContext, so they cannot return a
	 * result through this interface.
	 */
	void login(String userId);

	void loginout();

	void appExit(CallbackContext callbackContext);

	void spitslot();

	void getMD5(String MD51, CallbackContext callbackContext);

	void getRSA(String RSA, CallbackContext callbackContext);

	void aliPayPay(String url, CallbackContext callbackContext);

	void launchMiniProgram(String str,CallbackContext callbackContext);

	void loginEncrypt(String RSA, String MD51, CallbackContext callbackContext);

	void getDeviceIdAndClientId(CallbackContext callbackContext);

	/**
	 * This method and the other upload and recognition methods receive the three STS credential
	 * parts that OSSStsTokenCredentialProvider takes as parameters, whereas PutObjectManger reads
	 * them from Config.
	 */
	void scanBank(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String uploadObject);

	void imageUpload(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath);

	void headImageUpload(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath);

	void telephone(String phone);

	void setMessageHasRead(String type, String id, CallbackContext callbackContext);

	void setAllMessageHasRead(String type, CallbackContext callbackContext);

	void deleteMessageByBatch(String type, String ids, CallbackContext callbackContex);

	void getMessageList(String type, int pageNum, int pageSize, CallbackContext callbackContext);

	void getUnreadMessageCount(CallbackContext callbackContext);

	void generateCode(String code, CallbackContext callbackContext);

	void getStatusBarHeight(CallbackContext callbackContext);

	void getBottomSafeAreaHeight(CallbackContext callbackContext);

	void updateApk(CallbackContext callbackContext);

	void getVersionCode(CallbackContext callbackContext);

	void mapLocation(CallbackContext callbackContext);

	void location(CallbackContext callbackContext);

	void beepTone(CallbackContext callbackContext);

	void isNetworkConnected(CallbackContext callbackContext);

	void glShare(String title, String description, String iconUrl, String url, String type2, String headUrl, String url2, CallbackContext callbackContext);

	/**
	 * Takes fourteen strings in a fixed order, so a caller that swaps two of them still compiles.
	 */
	void glSharePoster(String title, String description, String price, String mprice, String iconUrl, String url, String unit, String type, String headUrl, String shareType, String bean, String credit, String lowDesc, String memberPrice, CallbackContext callbackContext);

	void glShareBgHaibao(String title, String description, String iconUrl, String url, String indexsrc, CallbackContext callbackContext);

	void upVideo(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath);

	void saveQRImage(String base64Code, CallbackContext callbackContext);

	void showMainContent(CallbackContext callbackContext);

	void selectDate(CallbackContext callbackContext);

	/**
	 * The flag is a String. NotiManager shows notifications only while the current user's stored
	 * switch equals "1".
	 */
	void setNotifySwitch(CallbackContext callbackContext, String flag);

	void getNotifySwitch(CallbackContext callbackContext);

	void weChatPay(String url, CallbackContext callbackContext);

	void newWebView(String url, CallbackContext callbackContext);

	void openPDF(String url, CallbackContext callbackContext);

	void scanBusinessLicense(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath);

	void scanIdCardFont(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath);

	void scanIdCardBack(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath);

	/**
	 * width and height arrive as strings.
	 */
	void uploadLocalImage(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath, String width, String height);

	/**
	 * The final modifier on a parameter of an interface method does not bind implementations.
	 */
	void alertQRCodeImg(final CallbackContext callbackContext, String goodImg, String goodTitle, String goodAttr, String merchantName, String merchantAddress, String qrCodeImg);

	/**
	 * downloadImages and shareImages take identical parameter lists.
	 */
	void downloadImages(String title, String des, String price, String mPrice, String iconUrl, String url, String unit, String type, String headUrl, String shareTyp, List<String> iconUrls, CallbackContext callbackContext);

	void shareImages(String title, String des, String price, String mPrice, String iconUrl, String url, String unit, String type, String headUrl, String shareTyp, List<String> iconUrls, CallbackContext callbackContext);

	/**
	 * downloadImagesMaterial and shareImagesMaterial take identical parameter lists too.
	 */
	void downloadImagesMaterial(int position, String url, String iconUrl, List<String> iconUrls, CallbackContext callbackContext);

	void shareImagesMaterial(int position, String url, String iconUrl, List<String> iconUrls, CallbackContext callbackContext);

	void glShareHaibao(String imgeBeas64, CallbackContext callbackContext);

	/**
	 * Takes an ArrayList, not the List used by the other image methods, so callers have to pass
	 * that concrete type.
	 */
	void downloadImagesNoCode(ArrayList<String> iconUrls, CallbackContext callbackContext);

	void downloadPDF(String pdfurl, CallbackContext callbackContext);
}
