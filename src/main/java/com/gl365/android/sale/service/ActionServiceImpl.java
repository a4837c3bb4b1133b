/*
 * Bridges calls from the Cordova web layer to native Android features: scanning, OCR, photo and
 * video upload, location, sharing, payment launches, device info and poster images. Most methods
 * take their arguments plus a CallbackContext, then either answer at once with a JSON object built
 * through JSONManager or open a native screen, dialog or SDK call. Methods that start an activity
 * for a result first store their CallbackContext in the callbackContext field. onActivityResult
 * then routes by request code to ActivityResultManager or answers that stored context itself, so
 * only the context stored last can be answered. Upload and OCR entry points overwrite static
 * Config fields with the caller's credentials and upload object; onActivityResult reads
 * Config.UPLOAD_OBJECT from there. init must run first, because most methods go through the
 * cordova and plugin references it stores.
 */
package com.gl365.android.sale.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.gl365.android.sale.GLApplication;
import com.gl365.android.sale.MainActivity;
import com.gl365.android.sale.R;
import com.gl365.android.sale.cache.MemberSession;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.db.DatabaseHelper;
import com.gl365.android.sale.entity.AreaEntry;
import com.gl365.android.sale.entity.MemberEntity;
import com.gl365.android.sale.entity.ShareEntity;
import com.gl365.android.sale.event.ShowMainContentEvent;
import com.gl365.android.sale.manager.ActivityResultManager;
import com.gl365.android.sale.manager.BDLocationManager;
import com.gl365.android.sale.manager.BeepAndVibratorManager;
import com.gl365.android.sale.manager.Config;
import com.gl365.android.sale.manager.JPushManager;
import com.gl365.android.sale.manager.JSONManager;
import com.gl365.android.sale.manager.MessageManager;
import com.gl365.android.sale.manager.OCRInitAccessTokenManger;
import com.gl365.android.sale.manager.SocialShareManager;
import com.gl365.android.sale.manager.UpdateManager;
import com.gl365.android.sale.placechoose.MapPlaceChooseActivity;
import com.gl365.android.sale.ui.AlipayH5Activity;
import com.gl365.android.sale.ui.SelectPictureDialog;
import com.gl365.android.sale.ui.SelectVideoDialog;
import com.gl365.android.sale.ui.UpVideoActivity;
import com.gl365.android.sale.ui.WebActivityCanBack;
import com.gl365.android.sale.ui.WebActivityPDF;
import com.gl365.android.sale.ui.WebWXPayActivity;
import com.gl365.android.sale.ui.view.CommonShareDialog;
import com.gl365.android.sale.ui.view.CommonShareDialog2;
import com.gl365.android.sale.ui.view.HaibaoDialog;
import com.gl365.android.sale.ui.view.SelectDateDialog;
import com.gl365.android.sale.ui.view.dialog.DownLoadShareDialog;
import com.gl365.android.sale.ui.view.popup.QRPopWindow;
import com.gl365.android.sale.util.Base64Utils;
import com.gl365.android.sale.util.DisplayUtil;
import com.gl365.android.sale.util.DownLoadImage;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.MD5;
import com.gl365.android.sale.util.QRCodeUtil;
import com.gl365.android.sale.util.RSAUtils;
import com.gl365.android.sale.util.SPUtil;
import com.gl365.android.sale.util.SystemUtil;
import com.gl365.android.sale.util.TextUtil;
import com.gl365.android.sale.util.ToastUtil;
import com.gl365.android.sale.wxapi.WXEntryActivity;
import com.mining.app.zxing.MipcaActivityCapture;
import com.nordnetab.chcp.main.utils.ViewToImgUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps the references set in init plus two pieces of mutable per-call state: the
 * pending callback and the throttle timestamp. Neither is synchronized, so whichever calls reach
 * this instance share them.
 */
public class ActionServiceImpl implements ActionService {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult. Each
	 * must stay distinct from the others and from the literal 69 that onActivityResult also
	 * checks, or results would go to the wrong branch.
	 */
	private static final int SCAN_REQUEST_CODE = 101;
	private static final int SCAN_CARD_ID = 102;
	private static final int REQUEST_CODE_IMAGE = 104;
	/**
	 * 拍照的结果
	 */
	public static final int REQUEST_CODE_CAMERA = 106;
	/**
	 * 借记卡识别的结果
	 */
	public static final int REQUEST_CODE_BANKCARD = 111;

	//营业执照返回的结果
	public static final int REQUEST_CODE_BUSINESS_LICENSE = 123;

	/**
	 * Request code for the system video chooser opened by upVideo. A RESULT_OK result forwards the
	 * picked content Uri to UpVideoActivity.
	 */
	public static final int REQUEST_CODE_Video_UP = 124;
	/**
	 * Used twice: as the request code for location permission prompts and as the request code for
	 * the system location-settings screen. This class's onActivityResult has no branch for it, so
	 * returning from settings triggers nothing here.
	 */
	public static final int DINWEI_CODE = 887;
	/**
	 * Request code for MapPlaceChooseActivity, opened by mapLocation. Its result intent carries a
	 * PoiInfo under the "item" extra.
	 */
	public static final int Map_Locationg = 122;

	/**
	 * The callback of the most recent request that expects an answer from onActivityResult or from
	 * the location listener. Each such call overwrites it, so if a second request starts before
	 * the first returns, the first callback is never answered.
	 */
	private CallbackContext callbackContext;

	private CordovaPlugin plugin;
	private CordovaInterface cordova;
	/**
	 * Takes and picks photos and interprets scan, crop and OCR results. init builds it from the
	 * same cordova and plugin references this class uses.
	 */
	private ActivityResultManager resultManager;
	/**
	 * Consulted by the OCR and video entry points. initAccessToken runs only when checkTokenStatus
	 * returns false.
	 */
	private OCRInitAccessTokenManger ocrInitAccessTokenManger;
	/**
	 * Keeps the "location disabled" dialog from showing repeatedly: it goes to 1 when the dialog
	 * shows and back to 0 only when the user presses cancel. After "open" it stays at 1, so later
	 * fixes with a null city skip the dialog.
	 */
	private int locationindex = 0;
	/**
	 * Time in milliseconds of the last accepted poster or material request. It is shared by four
	 * methods, so a call within 2000 ms of any earlier accepted call returns silently. Because it
	 * starts at 0, the first call always passes.
	 */
	long time = 0;

	@Override
	public void init(CordovaPlugin plugin, CordovaInterface cordova) {
		this.plugin = plugin;
		this.cordova = cordova;
		this.resultManager = new ActivityResultManager(cordova, plugin);
		ocrInitAccessTokenManger = new OCRInitAccessTokenManger(cordova);
	}

	@Override
	public void scan(CallbackContext callbackContext) {
		// On API 23 and above, if camera permission is missing, only the prompt is shown; the
		// callback is neither stored nor answered, so the web side must call scan again after
		// granting. Otherwise the callback is stored before the capture screen starts, so
		// onActivityResult can pass it to scanResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				cordova.getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
			} else {
				this.callbackContext = callbackContext;
				Intent intentScan = new Intent(cordova.getActivity(), MipcaActivityCapture.class);
				this.cordova.startActivityForResult(this.plugin, intentScan, SCAN_REQUEST_CODE);
			}
		} else {
			this.callbackContext = callbackContext;
			Intent intentScan = new Intent(cordova.getActivity(), MipcaActivityCapture.class);
			this.cordova.startActivityForResult(this.plugin, intentScan, SCAN_REQUEST_CODE);
		}
	}

	@Override
	public void privacyOk(CallbackContext callbackContext) {
		// The cast assumes the host activity is MainActivity and throws ClassCastException
		// otherwise. The callback is not answered.
		MainActivity mainActivity = (MainActivity) cordova.getActivity();
		mainActivity.privacyOk();
	}

	/**
	 * 页面返回结果回调操作
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Runs before any dispatch, for every request and result code, including cancelled results
		// and codes this method does not handle.
		resultManager.deleteTempPhotoFile(ImageFactory.tempImagePath);
		// Order matters: for codes that also have a cancel branch, the RESULT_OK test comes first,
		// so a non-OK result with the same code falls through to the next branch.
		if (requestCode == SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			resultManager.scanResult(intent, this.callbackContext);
		} else if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK) {
			// UPLOAD_OBJECT was set by the upload method that opened the picker. A value
			// containing "user/" goes through cropImage. Any other value skips cropping, and
			// handleCropResult answers the stored callback straight from the picked image.
			if (Config.UPLOAD_OBJECT.contains("user/")) {
				resultManager.cropImage(intent);
			} else {
				resultManager.handleCropResult(intent, this.callbackContext);
			}
		} else if (requestCode == REQUEST_CODE_IMAGE) {
			try {
				JSONObject json = JSONManager.createJOB(Config.STATUS);
				if (callbackContext != null && json != null) {
					callbackContext.success(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == 69 && resultCode == Activity.RESULT_OK) {
			resultManager.handleCropResult(intent, this.callbackContext);
		} else if (requestCode == 69) {
			try {
				JSONObject json = JSONManager.createJOB(Config.STATUS);
				callbackContext.success(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_CODE_BANKCARD && resultCode == Activity.RESULT_OK) {
			resultManager.handleOCRResult(intent, this.callbackContext, REQUEST_CODE_BANKCARD);
		} else if (requestCode == REQUEST_CODE_BUSINESS_LICENSE && resultCode == Activity.RESULT_OK) {
			resultManager.handleOCRResult(intent, this.callbackContext, REQUEST_CODE_BUSINESS_LICENSE);
		} else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
			resultManager.handleOCRResult(intent, this.callbackContext, REQUEST_CODE_CAMERA);
		} else if (requestCode == REQUEST_CODE_Video_UP && resultCode == Activity.RESULT_OK) {
			Intent intentup = new Intent(cordova.getActivity(), UpVideoActivity.class);
			intentup.putExtra("videoUrl", intent.getData());
			cordova.getActivity().startActivity(intentup);
			Log.e("eeeeee", intent.getData().toString());
		} else if (requestCode == Map_Locationg && resultCode == Activity.RESULT_OK) {
			PoiInfo poiInfo = intent.getParcelableExtra("item");
			Log.e("eeeeeegetgetProvince=", poiInfo.getProvince());
			Log.e("eeeeeegetCity=", poiInfo.getCity() + "");
			Log.e("eeeeeegetAddress=", poiInfo.getAddress());
			Log.e("eeeeeegetgetArea=", poiInfo.getArea() + "");
			Log.e("eeeeeelatitude=", poiInfo.getLocation().latitude + "");
			Log.e("eeeeeelongitude=", poiInfo.getLocation().longitude + "");

			// 返回选择的位置信息
			try {
				JSONObject json = JSONManager.create(Config.SUCCESS)
						.put("province", poiInfo.getProvince())
						.put("city", poiInfo.getCity())
						.put("area", poiInfo.getArea())
						.put("address", poiInfo.getAddress())
						.put("latitude", poiInfo.getLocation().latitude + "")
						.put("longitude", poiInfo.getLocation().longitude + "")
						.getJson();
				callbackContext.success(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callbackContext.success();
		}
	}

	@Override
	public void copyText(String text, CallbackContext callbackContext) {
		// Uses the older text API of android.content.ClipboardManager. The reply is SUCCESS JSON;
		// if JSON building throws, the stack trace is printed and nothing is sent.
		ClipboardManager cm = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		cm.setText(text);
		try {
			JSONObject json = JSONManager.createJOB(Config.SUCCESS);
			callbackContext.success(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login(String userId) {
		// Order of steps: set the push alias to the user id, then log in a session MemberEntity
		// that holds only the user id, then sign in to analytics. setNotifySwitch and
		// getNotifySwitch later read this user id from the session to build their preference key.
		Log.i(getClass().getName(), "wust-->userId:" + userId);
		//关联用户推送
		JPushManager.setAlias(userId);
		//保存用户实体信息
		MemberEntity member = new MemberEntity();
		member.setUser_id(userId);
		MemberSession.getSession().login(member);
		//友盟统计账号
		MobclickAgent.onProfileSignIn(userId);

	}

	@Override
	public void loginout() {
		//清除推送
		JPushManager.clearAlias();
		MemberSession.getSession().loginout();
		//友盟账号统计注销
		MobclickAgent.onProfileSignOff();
	}

	@Override
	public void appExit(CallbackContext callbackContext) {
		// Ends the whole process with status 0. The callback is never answered, because the
		// process stops.
		System.exit(0);
	}

	/**
	 * 跳转 到应用市场
	 */
	@Override
	public void spitslot() {
		// Runs on the UI thread because it starts activities and shows a toast. It first tries a
		// market: Uri for this package. If no app handles it, it tries an http page for the same
		// package id. If that also has no handler, it shows a toast.
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				try {
					Uri content_url = Uri.parse("market://details?id=com.gl365.android.sale");
					intent.setData(content_url);
					cordova.getActivity().startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					try {
						Uri content_url = Uri.parse("http://sj.qq.com/myapp/detail.htm?apkName=com.gl365.android.sale");
						intent.setData(content_url);
						cordova.getActivity().startActivity(intent);
					} catch (ActivityNotFoundException anfe2) {
						Toast.makeText(cordova.getActivity(), "未安装浏览器" , Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public void getMD5(String MD51, CallbackContext callbackContext) {
		// Hashes the given text with MD5.getMD5Str and returns it under "MD5". A JSON failure is
		// reported through error with the exception message.
		String encrypt = MD5.getMD5Str(MD51);
		try {
			JSONManager manager = JSONManager.create(Config.SUCCESS).put("MD5", encrypt);
			callbackContext.success(manager.getJson());
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
	}

	@Override
	public void getRSA(String RSA, CallbackContext callbackContext) {
		// Signs the input's bytes, encoded with the platform default charset, then URL-encodes the
		// signature as UTF-8, as loginEncrypt does. Any exception from signing, encoding or JSON
		// goes to error with its message.
		String outPut = null;
		try {
			outPut = RSAUtils.sign(RSA.getBytes(), "YOUR_RSA_PRIVATE_KEY");
			outPut = URLEncoder.encode(outPut, "UTF-8");
			JSONManager manager = JSONManager.create(Config.SUCCESS).put("RSA", outPut);
			callbackContext.success(manager.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
	}

	/**
	 * ali pay
	 *
	 * @param url
	 * @param callbackContext
	 */
	@Override
	public void aliPayPay(String url, CallbackContext callbackContext) {
		if (url.contains("https://qr.alipay.com") && !SystemUtil.isAPKHas(cordova.getActivity(), "com.eg.android.AlipayGphone")) {
			Toast.makeText(cordova.getActivity(), "没有安装支付宝", Toast.LENGTH_LONG).show();
		} else {
			Intent webIntent = new Intent(cordova.getActivity(), AlipayH5Activity.class);
			webIntent.putExtra("url", url);
			cordova.getActivity().startActivity(webIntent);
		}
	}

	@Override
	public void launchMiniProgram(String str,CallbackContext callbackContext) {
		// Reads "type" from the bundled environment.properties. If the file cannot be read, type
		// stays "" and the token ends with "&apptype=". If the file has no such key,
		// Properties.get returns null and the appended text becomes "null".
		Properties pro = new Properties();
		String type = "";
		try (InputStream is = cordova.getActivity().getAssets().open("environment.properties")) {
			pro.load(is);
			type = (String) pro.get("type");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Checks in order: an empty or blank token, then whether WeChat is installed. Either
		// failure shows a toast and sends no request and no callback reply.
		if (TextUtil.isEmptyTrim(str)) {
			Toast.makeText(cordova.getActivity(), "tokenid为空", Toast.LENGTH_LONG).show();
		} else if (!SystemUtil.isAPKHas(cordova.getActivity(), "com.tencent.mm")) {
			Toast.makeText(cordova.getActivity(), "没有安装微信", Toast.LENGTH_LONG).show();
		} else {
			// The callback is stored statically on WXEntryActivity before the request is sent, so
			// that class holds it when the WeChat response arrives.
			WXEntryActivity.setCallbackContext(callbackContext);
			// Example: str "abc" with type "prod" gives the path
			// /pages/payment/result?tokenid=abc&apptype=prod.
			str += "&apptype="+type;
			IWXAPI api = WXAPIFactory.createWXAPI(cordova.getActivity(), "YOUR_WX_APP_ID");
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = "YOUR_MINI_PROGRAM_ID";
			String path = "/pages/payment/result?tokenid="+str;
			req.path = path;
			req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
			api.sendReq(req);
		}
	}
	/**
	 * 需要返回{"RSA":"aaaaa","MD5":"bbbbbbbb"}
	 *
	 * @param RSA
	 * @param MD51
	 * @param callbackContext
	 */
	@Override
	public void loginEncrypt(String RSA, String MD51, CallbackContext callbackContext) {
		try {
			// Hashes MD51 first, then signs the RSA text followed by that hash. Example: RSA "u1"
			// and MD51 "p" sign "u1" + md5("p"). The same hash is returned under "MD5" so the
			// caller can send both values together.
			String md5 = MD5.getMD5Str(MD51);
			String rsa = RSAUtils.sign((RSA + md5).getBytes(), "YOUR_RSA_PRIVATE_KEY");
			/**
			 * RSA签名的时候，base64有可能转为带“+”号，必须转一下，不然对方解不成功
			 */
			rsa = URLEncoder.encode(rsa, "UTF-8");
			Log.i(getClass().getName(), "wust-->input RSA:" + RSA + "\n" + "output RSA:" + rsa);
			JSONManager manager = JSONManager.create(Config.SUCCESS).put("RSA", rsa).put("MD5", md5);
			callbackContext.success(manager.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
	}

	/**
	 * 返回机器码
	 *
	 * @param callbackContext
	 */
	@Override
	public void getDeviceIdAndClientId(CallbackContext callbackContext) {
		try {
			// DeviceId is the string built from Build fields by getPesudoUniqueID, ClientId is a
			// fixed literal, and deviceAppVersion is the app's version name. Model and OS release
			// come straight from Build.
			String version = SystemUtil.getVersionName(cordova.getActivity());
			TelephonyManager telephonyManager = (TelephonyManager) cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);

			JSONObject json = JSONManager.create(Config.SUCCESS)
					.put("DeviceId", getPesudoUniqueID())
					.put("ClientId", "glsale.app.android")
					.put("deviceName", Build.MODEL)
					.put("deviceVersion", Build.VERSION.RELEASE)
					.put("deviceAppVersion", version)
					.getJson();
			callbackContext.success(json);
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
	}

	//pesudo unique id
	public String getPesudoUniqueID() {
		// Because concatenation starts with a String, each length % 10 is appended as its own
		// digit rather than summed. Thirteen Build fields plus the two-character prefix give a
		// 15-character result. Example: BRAND "google" has length 6 and contributes "6"; a
		// 12-character field contributes "2". Devices whose Build fields have the same lengths get
		// the same value.
		String m_szDevIDShort = "35" +
				Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
				Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
				Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
				Build.USER.length() % 10;
		return m_szDevIDShort;
	}

	/**
	 * 银行卡识别
	 *
	 * @param callbackContext
	 * @param accessKeyId
	 * @param accessKeySecret
	 * @param securityToken
	 * @param uploadObject
	 */
	@Override
	public void scanBank(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String uploadObject) {
		// Stores the callback and overwrites the shared Config credentials and upload object
		// before opening the camera. imgFilename is set to the current time in milliseconds before
		// getSaveFile computes the path passed as outputFilePath. The result comes back through
		// handleOCRResult with REQUEST_CODE_BANKCARD.
		this.callbackContext = callbackContext;
		Config.ACCESS_KEY_ID = accessKeyId;
		Config.ACCESS_KEY_SECRET = accessKeySecret;
		Config.SECURITY_TOKEN = securityToken;
		Config.UPLOAD_OBJECT = uploadObject;

		ImageFactory.imgFilename = "" + new Date().getTime();
		Intent intent = new Intent(cordova.getActivity(), CameraActivity.class);
		String outputPath = ImageFactory.getSaveFile(cordova.getActivity().getApplication()).getAbsolutePath();
		Log.e("4rtreterte", "3333打开的:" + outputPath);
		intent.putExtra("outputFilePath", outputPath);
		intent.putExtra("contentType", "bankCard");
		cordova.startActivityForResult(plugin, intent, REQUEST_CODE_BANKCARD);
	}

	/**
	 * 体验店图片上传
	 *
	 * @param callbackContext
	 * @param accessKeyId
	 * @param accessKeySecret
	 * @param securityToken
	 * @param imagePath
	 */

	@Override
	public void imageUpload(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath) {
		// Uses the same permission gate as scan: without camera permission, only the prompt
		// appears and nothing is stored or answered. Otherwise the callback and Config fields are
		// set, then SelectPictureDialog offers three options. Position 0 takes a photo, 1 picks
		// from the gallery, and 2 answers with Config.STATUS as a cancel. Width and height 0,0 go
		// to ActivityResultManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				cordova.getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
			} else {
				this.callbackContext = callbackContext;
				Config.ACCESS_KEY_ID = accessKeyId;
				Config.ACCESS_KEY_SECRET = accessKeySecret;
				Config.SECURITY_TOKEN = securityToken;
				Config.UPLOAD_OBJECT = imagePath;
				final SelectPictureDialog dialog = new SelectPictureDialog(cordova.getActivity(), callbackContext);
				dialog.showDialog(cordova.getActivity());
				dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
					@Override
					public void OnSelected(View v, int position) {
						// The dialog is dismissed before acting, in every case. Photo and gallery
						// results return under REQUEST_CODE_IMAGE, where UPLOAD_OBJECT decides
						// whether cropping happens.
						dialog.dismissDialog();
						switch (position) {
							case 0:
								resultManager.takePhoto(REQUEST_CODE_IMAGE, 0, 0);
								break;
							case 1:
								resultManager.pickPhoto(REQUEST_CODE_IMAGE, 0, 0);
								break;
							case 2:
								try {
									JSONObject json = JSONManager.createJOB(Config.STATUS);
									callbackContext.success(json);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
						}
					}
				});
			}
		} else {
			// Below API 23 there is no runtime permission to check, so the same store, dialog and
			// listener flow runs directly.
			this.callbackContext = callbackContext;
			Config.ACCESS_KEY_ID = accessKeyId;
			Config.ACCESS_KEY_SECRET = accessKeySecret;
			Config.SECURITY_TOKEN = securityToken;
			Config.UPLOAD_OBJECT = imagePath;
			final SelectPictureDialog dialog = new SelectPictureDialog(cordova.getActivity(), callbackContext);
			dialog.showDialog(cordova.getActivity());
			dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
				@Override
				public void OnSelected(View v, int position) {
					dialog.dismissDialog();
					switch (position) {
						case 0:
							resultManager.takePhoto(REQUEST_CODE_IMAGE, 0, 0);
							break;
						case 1:
							resultManager.pickPhoto(REQUEST_CODE_IMAGE, 0, 0);
							break;
						case 2:
							try {
								JSONObject json = JSONManager.createJOB(Config.STATUS);
								callbackContext.success(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
					}
				}
			});
		}
	}

	@Override
	public void headImageUpload(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath) {
		// Same flow as imageUpload. The only difference is that takePhoto and pickPhoto receive
		// 200 and 200 instead of 0 and 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				cordova.getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
			} else {
				this.callbackContext = callbackContext;
				Config.ACCESS_KEY_ID = accessKeyId;
				Config.ACCESS_KEY_SECRET = accessKeySecret;
				Config.SECURITY_TOKEN = securityToken;
				Config.UPLOAD_OBJECT = imagePath;
				final SelectPictureDialog dialog = new SelectPictureDialog(cordova.getActivity(), callbackContext);
				dialog.showDialog(cordova.getActivity());
				dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
					@Override
					public void OnSelected(View v, int position) {
						dialog.dismissDialog();
						switch (position) {
							case 0:
								resultManager.takePhoto(REQUEST_CODE_IMAGE, 200, 200);
								break;
							case 1:
								resultManager.pickPhoto(REQUEST_CODE_IMAGE, 200, 200);
								break;
							case 2:
								try {
									JSONObject json = JSONManager.createJOB(Config.STATUS);
									callbackContext.success(json);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
						}
					}
				});
			}
		} else {
			this.callbackContext = callbackContext;
			Config.ACCESS_KEY_ID = accessKeyId;
			Config.ACCESS_KEY_SECRET = accessKeySecret;
			Config.SECURITY_TOKEN = securityToken;
			Config.UPLOAD_OBJECT = imagePath;
			final SelectPictureDialog dialog = new SelectPictureDialog(cordova.getActivity(), callbackContext);
			dialog.showDialog(cordova.getActivity());
			dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
				@Override
				public void OnSelected(View v, int position) {
					dialog.dismissDialog();
					switch (position) {
						case 0:
							resultManager.takePhoto(REQUEST_CODE_IMAGE, 200, 200);
							break;
						case 1:
							resultManager.pickPhoto(REQUEST_CODE_IMAGE, 200, 200);
							break;
						case 2:
							try {
								JSONObject json = JSONManager.createJOB(Config.STATUS);
								callbackContext.success(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
					}
				}
			});
		}
	}


	@Override
	public void telephone(String phone) {
		// ACTION_CALL dials immediately and needs CALL_PHONE. On API 23 and above, if that
		// permission is missing, only the prompt is shown and no call is placed, so the caller
		// must invoke this again after granting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionsList = new ArrayList<String>();
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.CALL_PHONE);
			}
			if (permissionsList.size() > 0) {
				//权限不足，再次请求危险权限
				cordova.getActivity().requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
				return;
			}
		}
		// The phone string is appended to "tel:" as given, without escaping.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		cordova.getActivity().startActivity(intent);

	}

	/**
	 * 标记消息为已读
	 *
	 * @param type            消息类型
	 * @param id
	 * @param callbackContext
	 */
	@Override
	public void setMessageHasRead(String type, String id, CallbackContext callbackContext) {
		// The message methods delegate to static MessageManager methods and pass the callback
		// along. Nothing is answered here.
		MessageManager.setMessageHasRead(type, id, callbackContext);
	}

	/**
	 * 全部标记为已读
	 *
	 * @param type            消息类型
	 * @param callbackContext
	 */
	@Override
	public void setAllMessageHasRead(String type, CallbackContext callbackContext) {
		MessageManager.setAllMessageHasRead(type, callbackContext);
	}

	/**
	 * 批量删除消息
	 *
	 * @param type            消息类型
	 * @param ids             消息ID
	 * @param callbackContex
	 */
	@Override
	public void deleteMessageByBatch(String type, String ids, CallbackContext callbackContex) {
		MessageManager.deleteMessageByBatch(type, ids, callbackContex);
	}

	/**
	 * 获取消息列表
	 *
	 * @param type            消息类型
	 * @param pageNum         当前页码
	 * @param pageSize        每页大小
	 * @param callbackContext
	 */
	@Override
	public void getMessageList(String type, int pageNum, int pageSize, CallbackContext callbackContext) {
		MessageManager.getMessageList(type, pageNum, pageSize, callbackContext);
	}

	/**
	 * 获取未读消息数量
	 *
	 * @param callbackContext
	 */
	@Override
	public void getUnreadMessageCount(CallbackContext callbackContext) {
		MessageManager.getUnreadMessageCount(callbackContext);
	}

	/**
	 * 生成二维码
	 *
	 * @param code     code:二维码跳转的地址
	 * @param callbackContext  返回input的二维码图片  样例：{"QRCodeImage":"data:image/png;base64,iVBORw0KGgowAADkSUhEU…"}
	 */
	@Override
	public void generateCode(String code, CallbackContext callbackContext) {
		//二维码图片LOGO
		Bitmap logoBm = BitmapFactory.decodeResource(cordova.getActivity().getResources(), R.drawable.qrcode_logo);
		// Decodes the qrcode_logo drawable and passes it as the logo for a 300 by 300 QR bitmap of
		// code. Adding the data-URI header lets the web side use the result directly as an image
		// source.
		Bitmap qrCodeBitmap = QRCodeUtil.createQRImage(code, 300, 300, logoBm);
		String QRCodeImage = "data:image/png;base64," + Base64Utils.bitmapToBase64(qrCodeBitmap);

		try {
			JSONObject jsonObject = JSONManager.create(Config.SUCCESS).put("QRCodeImage", QRCodeImage).getJson();
			callbackContext.success(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());

		}

	}

	/**
	 * 获取当前设备状态栏的高度，高度单位是dp {"height":80}
	 *
	 * @param callbackContext
	 */
	@Override
	public void getStatusBarHeight(CallbackContext callbackContext) {
		try {
			// Constants.STATUS_BAR_HEIGHT is in pixels and is converted to dp. For example, 72 px
			// at density 3.0 gives 24 dp; exact rounding depends on px2dip. A JSON failure sends
			// no reply.
			int height = DisplayUtil.px2dip(cordova.getActivity(), Constants.STATUS_BAR_HEIGHT);
			JSONObject jsonObject = JSONManager.create(Config.SUCCESS).put("height", height).getJson();
			callbackContext.success(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 *获取当前设备底部安全区域高度，固定返回0
	 * @param callbackContext
	 */
	@Override
	public void getBottomSafeAreaHeight(CallbackContext callbackContext) {
		// The height is the constant 0. Only JSON building can fail, and that sends no reply.
		int height=0;
		try {
			JSONObject jsonObject = JSONManager.create(Config.SUCCESS).put("height", height).getJson();
			callbackContext.success(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查APP升级
	 *
	 * @param callbackContext
	 */
	@Override
	public void updateApk(CallbackContext callbackContext) {
		// Passes only cordova to UpdateManager. The callback is not answered.
		UpdateManager.checkUpdate(cordova);
	}

	/**
	 * 获取版本信息
	 *
	 * @param callbackContext 返回input {"versionCode":"1","versionName":"1.0","clearCache":"false"}
	 */
	@Override
	public void getVersionCode(CallbackContext callbackContext) {
		// clearCache is "true" only when FIRST_RUN still reads "true" and IS_FORCE (default true)
		// is set. FIRST_RUN is written "false" right after it is read, so only the first call
		// after the flag is reset can return "true". Example: on a fresh install both defaults
		// apply and the reply is "true"; the next call reads "false" and replies "false".
		String firstRun = (String) SPUtil.get(cordova.getActivity(), "FIRST_RUN", "true");
		boolean isForce = (boolean) SPUtil.get(cordova.getActivity(), Config.IS_FORCE, true);
		String clearCache ;
		if ("true".equals(firstRun) && isForce) {
			clearCache = "true";
		} else {
			clearCache = "false";
		}

		SPUtil.put(cordova.getActivity(), "FIRST_RUN", "false");
		Log.i("TAG", "firstRun======" + firstRun);
		Log.i("TAG", "isForce======" + isForce);
		try {
			String versionCode = SystemUtil.getVersionCode(cordova.getActivity());
			String versionName = SystemUtil.getVersionName(cordova.getActivity());

			JSONObject json = JSONManager.create(Config.SUCCESS)
					.put("versionCode", versionCode)
					.put("versionName", versionName)
					.put("clearCache",clearCache)
					.getJson();

			Log.i(getClass().getName(), "wust-->versionName:" + versionName);
			Log.i(getClass().getName(), "wust-->versionCode:" + versionCode);

			callbackContext.success(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void mapLocation(CallbackContext callbackContext) {
		// The callback is stored first, so a map picker started later from the permission listener
		// still reaches the Map_Locationg branch of onActivityResult.
		this.callbackContext = callbackContext;
		List<String> permissionsList = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			// If a location permission is missing, a listener is registered on MainActivity and
			// the permissions are requested with DINWEI_CODE. A grant starts the map picker; a
			// denial sends "定位拒绝" as an error.
			if (permissionsList.size() != 0) {
				//权限不足，再次请求危险权限
				MainActivity.setPermiSonin(new MainActivity.PermiSonin() {
					@Override
					public void onpermisinon(boolean isok) {
						if (isok) {
							cordova.startActivityForResult(plugin, new Intent(cordova.getActivity(), MapPlaceChooseActivity.class), Map_Locationg);
						} else {
							callbackContext.error("定位拒绝");
							Log.e("wwwwwww", "定位拒绝");

						}
					}
				});

				cordova.getActivity().requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), DINWEI_CODE);
				return;
			}
		}

		Intent intent = new Intent(cordova.getActivity(), MapPlaceChooseActivity.class);
		this.cordova.startActivityForResult(this.plugin, intent, Map_Locationg);
	}

	@Override
	public void location(CallbackContext callbackContext) {
		// Stores the callback that the location listener or a permission denial will answer, then
		// starts the permission check.
		this.callbackContext = callbackContext;
		toLOcation();
	}

	/**
	 * Besides the two location permissions, this also requires WRITE_EXTERNAL_STORAGE. When any is
	 * missing, the registered listener calls toLOcation again on a grant, so the checks repeat and
	 * location starts only once they pass. A denial errors the stored callback.
	 */
	public void toLOcation() {
		List<String> permissionsList = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (cordova.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (permissionsList.size() != 0) {
				//权限不足，再次请求危险权限
				MainActivity.setPermiSonin(new MainActivity.PermiSonin() {
					@Override
					public void onpermisinon(boolean isok) {
						if (isok) {
							toLOcation();
						} else {
							callbackContext.error("定位拒绝");
							Log.e("wwwwwww", "定位拒绝");

						}
					}
				});

				cordova.getActivity().requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), DINWEI_CODE);
				return;
			}
		}

		// Each BDLocation the listener receives answers the stored callback with success, even
		// when the city is null. The dialog below is shown in addition and does not stop the
		// reply.
		BDLocationManager.startLocation(new BDLocationManager.LocationListener() {
			@Override
			public void onLocaion(BDLocation bdLocation) {
				try {
					String city = bdLocation.getCity();
					// A null city is treated as location services being off. locationindex limits
					// the dialog to one showing until cancel resets it.
					if (city == null && locationindex == 0) {
						locationindex++;
						AlertDialog alertDialog =
								new AlertDialog.Builder(cordova.getActivity())
										.setIcon(android.R.drawable.ic_dialog_info)
										.setTitle("打开定位功能")
										.setMessage("没有开启定位,部分功能将无法使用")
										.setNegativeButton(R.string.cancel,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														// Cancel answers the same callback with an error. A
														// success reply for this fix has already been sent.
														callbackContext.error("没有开启定位功能");
														locationindex = 0;
													}
												})
										.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int which) {
												// Opens the system location-settings screen under
												// DINWEI_CODE. No branch in this class handles that
												// code, so location is not queried again when the
												// user returns.
												Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
												cordova.startActivityForResult(plugin, intent, DINWEI_CODE);
												dialogInterface.dismiss();
											}
										}).show();
					}


					//4.获取cityCode
					DatabaseHelper databaseHelper = MemberSession.getSession().getDatabaseHelper();
					// Trims the city and removes "市" before the local area lookup. For example, "
					// A市" becomes "A". replace removes every occurrence, not only a trailing one.
					AreaEntry currentCityAreaEntry = city == null ? null : databaseHelper.findAreaByAreaName(city.trim().replace("市", ""));
					// A failed lookup is reported to analytics but does not fail the call; cityId
					// is then sent as an empty string.
					if (currentCityAreaEntry == null) {
						MobclickAgent.reportError(cordova.getActivity(), "定位异常：" + city + "在本地数据库找不到ID");
					}

					// 5.返回用户信息
					JSONObject json = JSONManager.create(Config.SUCCESS)
							.put("country", bdLocation.getCountry())
							.put("province", bdLocation.getProvince())
							.put("city", city)
							.put("district", bdLocation.getDistrict())
							.put("address", bdLocation.getAddrStr())
							.put("latitude", bdLocation.getLatitude())
							.put("longitude", bdLocation.getLongitude())
							.put("streetName", bdLocation.getStreet())
							.put("streetNumber", bdLocation.getStreetNumber())
							.put("cityId", currentCityAreaEntry == null ? "" : currentCityAreaEntry.getAreaId())
							.getJson();
					callbackContext.success(json);
				} catch (JSONException e) {
					e.printStackTrace();
					callbackContext.error(e.getMessage());
				}


			}
		});
	}
	/**
	 * 扫码提示音
	 *
	 * @param callbackContext
	 */
	@Override
	public void beepTone(CallbackContext callbackContext) {
		// Builds a new manager on every call, with the avchat_ring raw resource and false as its
		// second argument. The callback is not answered.
		BeepAndVibratorManager beepAndVibratorManager = new BeepAndVibratorManager(cordova.getActivity(), false, R.raw.avchat_ring);
		beepAndVibratorManager.playBeepSoundAndVibrate();
	}

	/**
	 * 检查网络是否连接
	 *
	 * @param callbackContext
	 */
	@Override
	public void isNetworkConnected(CallbackContext callbackContext) {
		// Checks connectivity through the application instance instead of the current activity. A
		// JSON failure sends no reply.
		boolean isConnected = SystemUtil.isNetworkConnected(GLApplication.getInstance());
		try {
			JSONObject json = JSONManager.create(Config.SUCCESS)
					.put("isConnected", isConnected)
					.getJson();
			callbackContext.success(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void glShare(String title, String description, String iconUrl, String url, String type2, String headUrl, String url2, CallbackContext callbackContext) {
		// Builds the entity with false as the last initShareEntity argument, then stores url2 as
		// haibaourl alongside headUrl and type2 before showing CommonShareDialog. The callback is
		// not answered.
		Log.e("eeeeeeeeeeeeee", "------------------------------->");

		CommonShareDialog shareDialog = new CommonShareDialog(cordova.getActivity());
		ShareEntity shareEntity = SocialShareManager.initShareEntity(title, description, iconUrl, url, false);
		shareEntity.headUrl = headUrl;
		shareEntity.haibaourl = url2;
		shareEntity.type2 = type2;
		shareDialog.setShareEntity(shareEntity);
		shareDialog.showShareDialog();
	}

	@Override
	public void glSharePoster(String title, String description, String price, String mprice, String iconUrl, String url, String unit, String type, String headUrl, String shareType, String bean, String credit, String lowDesc, String memberPrice, CallbackContext callbackContext) {
		// Argument names and entity fields do not match, so map them carefully when changing the
		// signature: mprice goes to marketeprice, bean to payType, credit to happyBean, lowDesc to
		// preferPrice and memberPrice to baPreferPrice.
		CommonShareDialog2 shareDialog = new CommonShareDialog2(cordova.getActivity());
		ShareEntity shareEntity = SocialShareManager.initShareEntity(title, description, iconUrl, url, false);
		shareEntity.price = price;
		shareEntity.headUrl = headUrl;
		shareEntity.type = type;
		shareEntity.shareType = shareType;
		shareEntity.unit = unit;
		shareEntity.marketeprice = mprice;
		shareEntity.payType = bean;
		shareEntity.happyBean = credit;
		shareEntity.preferPrice = lowDesc;
		shareEntity.baPreferPrice = memberPrice;
		shareDialog.setShareEntity(shareEntity);
		shareDialog.showShareDialog();
	}

	@Override
	public void glShareBgHaibao(String title, String description, String iconUrl, String url, String indexsrc, CallbackContext callbackContext) {
		CommonShareDialog2 shareDialog = new CommonShareDialog2(cordova.getActivity());
		// Unlike the other share methods, this passes true as initShareEntity's last argument and
		// adds only indexsrc.
		ShareEntity shareEntity = SocialShareManager.initShareEntity(title, description, iconUrl, url, true);
		shareEntity.indexsrc = indexsrc;
		shareDialog.setShareEntity(shareEntity);
		shareDialog.showShareDialog();
	}

	@Override
	public void upVideo(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath) {
		// Overwrites the Config upload fields but does not store the callback in this class's
		// field. The chooser's result is answered through UpVideoActivity.callbackContext instead.
		Config.ACCESS_KEY_ID = accessKeyId;
		Config.ACCESS_KEY_SECRET = accessKeySecret;
		Config.SECURITY_TOKEN = securityToken;
		Config.UPLOAD_OBJECT = imagePath;
		//视频获取进来时 重新再初始化了
		if (!ocrInitAccessTokenManger.checkTokenStatus())
			ocrInitAccessTokenManger.initAccessToken(cordova.getActivity());
		final SelectVideoDialog videoDialog = new SelectVideoDialog(cordova.getActivity(), callbackContext);
		videoDialog.showDialog(cordova.getActivity());
		videoDialog.setOnSelectedListener(new SelectVideoDialog.OnSelectedListener() {
			@Override
			public void OnSelected(View v, int position) {
				videoDialog.dismissDialog();
				// Only positions 1 and 2 act: 1 opens a video chooser under REQUEST_CODE_Video_UP,
				// and 2 answers with Config.STATUS. Any other position only dismisses the dialog.
				switch (position) {
					case 1:
						UpVideoActivity.callbackContext = callbackContext;
						Intent intent = new Intent();
						intent.setType("video/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						cordova.startActivityForResult(plugin, Intent.createChooser(intent, "选择文件"), REQUEST_CODE_Video_UP);
						break;
					case 2://CANCEL
						try {
							JSONObject json = JSONManager.createJOB(Config.STATUS);
							callbackContext.success(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		});
	}

	@Override
	public void saveQRImage(String base64Code, CallbackContext callbackContext) {
		// Expects a data URI. Only the text after "base64," is decoded, and input without that
		// marker throws ArrayIndexOutOfBoundsException. The callback is not answered.
		String base64 = base64Code.split("base64,")[1];
		Bitmap bitmap64 = Base64Utils.base64ToBitmap(base64);
		ImageFactory.saveImageToGallery(cordova.getActivity(), bitmap64, cordova.getActivity());
	}

	/**
	 * 显示MainFragment
	 *
	 * @param callbackContext
	 */
	@Override
	public void showMainContent(CallbackContext callbackContext) {
		// Posts to the default EventBus, so only subscribers of ShowMainContentEvent react. The
		// callback is not answered.
		EventBus.getDefault().post(new ShowMainContentEvent());
	}

	/**
	 * 选择年月日
	 *
	 * @param callbackContext {"day":"07","month":"02","year":"1985"}
	 */
	@Override
	public void selectDate(CallbackContext callbackContext) {
		// The listener receives year, month and day at indexes 0 to 2 and returns them as strings.
		SelectDateDialog selectDateDialog = new SelectDateDialog(cordova.getActivity());
		selectDateDialog.setmListener(new SelectDateDialog.OnSelcetDateListener() {
			@Override
			public void onSelectDate(String[] str) {
				try {
					JSONObject json = JSONManager.create(Config.SUCCESS)
							.put("year", str[0])
							.put("month", str[1])
							.put("day", str[2])
							.getJson();
					callbackContext.success(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callbackContext.success();
			}
		});
		selectDateDialog.show();
	}

	/**
	 * 设置通知开关
	 *
	 * @param callbackContext
	 * @param flag            "1"-开启， "0"-关闭
	 */
	@Override
	public void setNotifySwitch(CallbackContext callbackContext, String flag) {
		Log.i(getClass().getName(), "JPush-->setNotifySwitch");
		// The key is per user: "noti_switch_key_" plus the session user id set by login. For
		// example, user 42 gives noti_switch_key_42. The callback is not answered.
		String key = "noti_switch_key_" + MemberSession.getSession().getMemberEntity().getUser_id();
		SPUtil.put(GLApplication.getInstance(), key, flag);
	}

	/**
	 * 获取通知开关
	 *
	 * @param callbackContext
	 */
	@Override
	public void getNotifySwitch(CallbackContext callbackContext) {
		Log.i(getClass().getName(), "JPush-->getNotifySwitch");
		String key = "noti_switch_key_" + MemberSession.getSession().getMemberEntity().getUser_id();
		// A user with no stored value reads "1", so notifications count as on until "0" is saved.
		String flag = (String) SPUtil.get(GLApplication.getInstance(), key, "1");  //默认为启用
		try {
			JSONObject jsonObject = JSONManager.create(Config.SUCCESS).put("notiSwitch", flag).getJson();
			callbackContext.success(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void weChatPay(String url, CallbackContext callbackContext) {
		// The three web-opening methods only start their activity with the URL under "url". None
		// of them answers the callback.
		Intent webIntent = new Intent(cordova.getActivity(), WebWXPayActivity.class);
		webIntent.putExtra("url", url);
		cordova.getActivity().startActivity(webIntent);
	}

	@Override
	public void newWebView(String url, CallbackContext callbackContext) {
		Intent webIntent = new Intent(cordova.getActivity(), WebActivityCanBack.class);
		webIntent.putExtra("url", url);
		cordova.getActivity().startActivity(webIntent);
	}

	@Override
	public void openPDF(String url, CallbackContext callbackContext) {
		Intent webIntent = new Intent(cordova.getActivity(), WebActivityPDF.class);
		webIntent.putExtra("url", url);
		cordova.getActivity().startActivity(webIntent);
	}

	@Override
	public void scanBusinessLicense(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath) {
		// Same setup as scanBank, plus the token check. contentType "general" replaces "bankCard",
		// and the result returns under REQUEST_CODE_BUSINESS_LICENSE.
		this.callbackContext = callbackContext;
		Config.ACCESS_KEY_ID = accessKeyId;
		Config.ACCESS_KEY_SECRET = accessKeySecret;
		Config.SECURITY_TOKEN = securityToken;
		Config.UPLOAD_OBJECT = imagePath;
		if (!ocrInitAccessTokenManger.checkTokenStatus())
			ocrInitAccessTokenManger.initAccessToken(cordova.getActivity());

		ImageFactory.imgFilename = "" + new Date().getTime();
		Intent intent = new Intent(cordova.getActivity(), CameraActivity.class);
		String outputPath = ImageFactory.getSaveFile(cordova.getActivity().getApplication()).getAbsolutePath();
		intent.putExtra("outputFilePath", outputPath);
		intent.putExtra("contentType", "general");
		cordova.startActivityForResult(plugin, intent, REQUEST_CODE_BUSINESS_LICENSE);
	}

	/*
	 *  身份证正面识别
	 * */
	@Override
	public void scanIdCardFont(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath) {
		this.callbackContext = callbackContext;
		Config.ACCESS_KEY_ID = accessKeyId;
		Config.ACCESS_KEY_SECRET = accessKeySecret;
		Config.SECURITY_TOKEN = securityToken;
		Config.UPLOAD_OBJECT = imagePath;

		// cameraNativeInit runs here because nativeEnableManual is set below. Front and back scans
		// share REQUEST_CODE_CAMERA, so handleOCRResult cannot tell them apart by request code.
		if (!ocrInitAccessTokenManger.checkTokenStatus())
			ocrInitAccessTokenManger.initAccessToken(cordova.getActivity());
		ocrInitAccessTokenManger.cameraNativeInit();
		Intent intent = new Intent(cordova.getActivity(), CameraActivity.class);
		ImageFactory.imgFilename = "" + new Date().getTime();
		intent.putExtra("outputFilePath",
				ImageFactory.getSaveFile(cordova.getActivity().getApplication()).getAbsolutePath());
		intent.putExtra("nativeEnable",
				true);
		// nativeEnableManual设置了之后CameraActivity中不再自动初始化和释放模型
		// 请手动使用CameraNativeHelper初始化和释放模型
		// 推荐这样做，可以避免一些activity切换导致的不必要的异常
		intent.putExtra("nativeEnableManual",
				true);
		intent.putExtra("contentType",
				"IDCardFront");
		cordova.startActivityForResult(this.plugin, intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 身份证反面识别
	 *
	 * @param callbackContext
	 * @param accessKeyId
	 * @param accessKeySecret
	 * @param securityToken
	 * @param imagePath
	 */
	@Override
	public void scanIdCardBack(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String imagePath) {
		// Identical to scanIdCardFont except for contentType "IDCardBack".
		this.callbackContext = callbackContext;
		Config.ACCESS_KEY_ID = accessKeyId;
		Config.ACCESS_KEY_SECRET = accessKeySecret;
		Config.SECURITY_TOKEN = securityToken;
		Config.UPLOAD_OBJECT = imagePath;

		if (!ocrInitAccessTokenManger.checkTokenStatus())
			ocrInitAccessTokenManger.initAccessToken(cordova.getActivity());
		ocrInitAccessTokenManger.cameraNativeInit();
		Intent intent = new Intent(cordova.getActivity(), CameraActivity.class);
		ImageFactory.imgFilename = "" + new Date().getTime();
		intent.putExtra("outputFilePath",
				ImageFactory.getSaveFile(cordova.getActivity().getApplication()).getAbsolutePath());
		intent.putExtra("nativeEnable",
				true);
		// nativeEnableManual设置了之后CameraActivity中不再自动初始化和释放模型
		// 请手动使用CameraNativeHelper初始化和释放模型
		// 推荐这样做，可以避免一些activity切换导致的不必要的异常
		intent.putExtra("nativeEnableManual",
				true);
		intent.putExtra("contentType",
				"IDCardBack");
		cordova.startActivityForResult(this.plugin, intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * 本地相册选择图片
	 *
	 * @param callbackContext
	 * @param accessKeyId
	 * @param accessKeySecret
	 * @param securityToken
	 * @param imagePath
	 * @param width
	 * @param height
	 */
	@Override
	public void uploadLocalImage(CallbackContext callbackContext, String accessKeyId,
								 String accessKeySecret, String securityToken, String imagePath, String width, String height) {
		this.callbackContext = callbackContext;
		Config.ACCESS_KEY_ID = accessKeyId;
		Config.ACCESS_KEY_SECRET = accessKeySecret;
		Config.SECURITY_TOKEN = securityToken;
		Config.UPLOAD_OBJECT = imagePath;
		// Parsing happens after the callback and Config fields are overwritten, so a null or
		// non-numeric width or height throws NumberFormatException with those fields already
		// changed. The parsed sizes then go to takePhoto and pickPhoto.
		final int w = Integer.parseInt(width);
		final int h = Integer.parseInt(height);
		final SelectPictureDialog dialog = new SelectPictureDialog(cordova.getActivity(), callbackContext);
		dialog.showDialog(cordova.getActivity());
		dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
			@Override
			public void OnSelected(View v, int position) {
				dialog.dismissDialog();
				switch (position) {
					case 0:
						resultManager.takePhoto(REQUEST_CODE_IMAGE, w, h);
						break;
					case 1:
						resultManager.pickPhoto(REQUEST_CODE_IMAGE, w, h);
						break;
					case 2:
						try {
							JSONObject json = JSONManager.createJOB(Config.STATUS);
							callbackContext.success(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		});
	}

	@Override
	public void alertQRCodeImg(final CallbackContext callbackContext, String goodImg, String goodTitle,
							   String goodAttr, String merchantName, String merchantAddress, String qrCodeImg) {
		// Centers the popup on the activity's decor view. The callback is not answered.
		QRPopWindow qrPopWindow = new QRPopWindow(cordova.getActivity(), goodImg, goodTitle, goodAttr, merchantName, merchantAddress, qrCodeImg);
		qrPopWindow.showAtLocation(cordova.getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 生成海报并下载图片
	 *
	 * @param title    标题
	 * @param des      描述
	 * @param price    价格
	 * @param mPrice   市场价
	 * @param iconUrl  大图片
	 * @param url      连接
	 * @param unit     单位
	 * @param type     类型
	 * @param headUrl  左上角图片
	 * @param shareTyp 类型字段
	 * @param iconUrls 图片的地址
	 * @param callbackContext
	 */
	@Override
	public void downloadImages(String title, String des, String price, String mPrice, String iconUrl, String url, String unit,
							   String type, String headUrl, String shareTyp, List<String> iconUrls, CallbackContext callbackContext) {
		// Throttle example: with time at 10000, a call at 11500 gives 1500, below 2000, so it
		// returns without a reply; a call at 12000 proceeds and sets time to 12000. The timestamp
		// is set before the url check, so a call rejected for an empty url still blocks the next
		// two seconds.
		long times = System.currentTimeMillis();
		if (times - time  >= 2000) {

		} else {
			return;
		}
		time = times;
		// Needs MainActivity for showLoading and dismissLoading. UI work is wrapped in
		// runOnUiThread, so this method can be called off the UI thread.
		final MainActivity activity = (MainActivity) cordova.getActivity();
		if (TextUtils.isEmpty(url)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showShort(activity, "二维码连接为空");
				}
			});

			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showLoading();
			}
		});
		//下载图片
		for (int a = 0; a < iconUrls.size(); a++) {
			if (!iconUrl.equals(iconUrls.get(a))) {
				String path = DownLoadImage.download(activity, iconUrls.get(a), true);
			}

		}


		//二维码 区域
		Bitmap qrcodeBitmap = null;//二维码图片
		// Inflates the poster layout with no parent, fills it from a ShareEntity, and later
		// renders it to a bitmap.
		final View childView = View.inflate(activity,R.layout.haibao_imge_dialog,null);
		ShareEntity shareEntity = SocialShareManager.initShareEntity(title, des, iconUrl, url, false);
		shareEntity.bitmapUrl = iconUrl;
		shareEntity.headUrl = headUrl;
		shareEntity.type = type;
		shareEntity.shareType = shareTyp;
		shareEntity.price = price;
		shareEntity.unit = unit;
		shareEntity.marketeprice = mPrice;
		//给view设置值
		TextView textnameV = childView.findViewById(R.id.textname);//标题
		TextView textinfoV = childView.findViewById(R.id.textinfo);//描述
		TextView number_rmb = childView.findViewById(R.id.number_rmb);//价钱
		TextView rmbV = childView.findViewById(R.id.rmb);//单位
		TextView xx_number = childView.findViewById(R.id.xx_number);//市场价
		TextView rmbhou = childView.findViewById(R.id.rmbhou);//单位

		//设置值
		textnameV.setText(shareEntity.title);
		textinfoV.setText(shareEntity.description);

		// type "1" writes the unit into rmb and type "2" into rmbhou; any other type leaves the
		// price fields unset. shareType "0" shows the description and hides bawangdou; "1" and "2"
		// do the opposite.
		if ("1".equals(shareEntity.type)) {
			number_rmb.setText(shareEntity.price + "");
			rmbV.setText(shareEntity.unit);
			xx_number.setText("市场价：¥" + shareEntity.marketeprice);
		} else if ("2".equals(shareEntity.type)) {
			number_rmb.setText(shareEntity.price);
			rmbhou.setText(shareEntity.unit);
			xx_number.setText("市场价：¥" + shareEntity.marketeprice);
		}
		if ("0".equals(shareEntity.shareType)) {
			childView.findViewById(R.id.bawangdou).setVisibility(View.GONE);
			childView.findViewById(R.id.textinfo).setVisibility(View.VISIBLE);
		} else if ("1".equals(shareEntity.shareType)) {
			childView.findViewById(R.id.bawangdou).setVisibility(View.VISIBLE);
			childView.findViewById(R.id.textinfo).setVisibility(View.GONE);
		} else if ("2".equals(shareEntity.shareType)) {
			childView.findViewById(R.id.bawangdou).setVisibility(View.VISIBLE);
			childView.findViewById(R.id.textinfo).setVisibility(View.GONE);
		}

		//二维码加载
		ImageView erweimaV = childView.findViewById(R.id.erweima);
		ImageView imgeV = childView.findViewById(R.id.imge);
		//二维码图片LOGO
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_hua);
		// The QR is 110 dp square, converted to px, encodes the url set by initShareEntity and
		// uses logo_hua as its logo. A null bitmap ends the method through qrCodeFailed, which
		// also clears the loading indicator.
		qrcodeBitmap = QRCodeUtil.createQRImage(shareEntity.url, DisplayUtil.dip2px(activity, 110f), DisplayUtil.dip2px(activity, 110f), bitmap);
		//生成二维码
		if (qrcodeBitmap == null) {
			qrCodeFailed(activity);
			return;
		} else {
			erweimaV.setImageBitmap(qrcodeBitmap);
		}
		String  file_imge2 = DownLoadImage.download(activity, shareEntity.bitmapUrl, false);
		imgeV.setImageBitmap(BitmapFactory.decodeFile(file_imge2));

		TextView textView2 = childView.findViewById(R.id.xx_number);
		// Adds the strike-through flag to the existing paint flags, so the market price is shown
		// crossed out.
		textView2.getPaint().setFlags(textView2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		//打开画布
		final View imageRoot = childView.findViewById(R.id.root_imge);
		// A detached view has no size until it is measured and laid out. This must run before
		// loadBitmapFromView, or there would be nothing to draw.
		ViewToImgUtil.layoutView2(activity, imageRoot);

		final Bitmap bitmap1 = ViewToImgUtil.loadBitmapFromView(imageRoot);

		long ll = System.currentTimeMillis();
		// Saves the poster as "gl_" plus the current milliseconds, with false as saveBitmap's last
		// argument.
		ImageFactory.saveBitmap(activity, bitmap1, "gl_" + ll, false);

		// Loading is dismissed only on success or on QR failure. The callback is never answered.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissLoading();
				DownLoadShareDialog dialog = new DownLoadShareDialog(cordova.getActivity());
				dialog.showShareDialog();

			}
		});


	}

	/**
	 * 二维码生成失败：海报在后台线程生成，回到界面线程关闭加载框并提示
	 */
	private void qrCodeFailed(final MainActivity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissLoading();
				ToastUtil.showShort(activity, "生产二维码失败");
			}
		});
	}

	/**
	 * 分享图片
	 * @param title    标题
	 * @param des      描述
	 * @param price    价格
	 * @param mPrice   市场价
	 * @param iconUrl  大图片
	 * @param url      连接
	 * @param unit     单位
	 * @param type     类型
	 * @param headUrl  左上角图片
	 * @param shareTyp 类型字段
	 * @param iconUrls 图片的地址
	 * @param callbackContext
	 */
	@Override
	public void shareImages(String title, String des, String price, String mPrice, String iconUrl, String url, String unit, String type, String headUrl, String shareTyp, List<String> iconUrls, CallbackContext callbackContext) {
		// Same throttle, url check and poster rendering as downloadImages, but extra images are
		// downloaded with false and collected as Files. The poster JPEG is appended last, so the
		// shared list is the extra images followed by the poster.
		long times = System.currentTimeMillis();
		if (times - time  >= 2000) {

		} else {
			return;
		}
		time = times;

		final MainActivity activity = (MainActivity) cordova.getActivity();
		if (TextUtils.isEmpty(url)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showShort(activity, "二维码连接为空");
				}
			});

			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showLoading();
			}
		});
		ArrayList<File> files = new ArrayList<>();
		//下载图片
		for (int a = 0; a < iconUrls.size(); a++) {
			if (!iconUrl.equals(iconUrls.get(a))) {
				String path = DownLoadImage.download(activity, iconUrls.get(a), false);
				files.add(new File(path));
			}
		}

		//二维码 区域
		Bitmap qrcodeBitmap = null;//二维码图片
		final View childView = View.inflate(activity,R.layout.haibao_imge_dialog,null);
		ShareEntity shareEntity = SocialShareManager.initShareEntity(title, des, iconUrl, url, false);
		shareEntity.bitmapUrl = iconUrl;
		shareEntity.headUrl = headUrl;
		shareEntity.type = type;
		shareEntity.shareType = shareTyp;
		shareEntity.price = price;
		shareEntity.unit = unit;
		shareEntity.marketeprice = mPrice;
		//给view设置值
		TextView textnameV = childView.findViewById(R.id.textname);//标题
		TextView textinfoV = childView.findViewById(R.id.textinfo);//描述
		TextView number_rmb = childView.findViewById(R.id.number_rmb);//价钱
		TextView rmbV = childView.findViewById(R.id.rmb);//单位
		TextView xx_number = childView.findViewById(R.id.xx_number);//市场价
		TextView rmbhou = childView.findViewById(R.id.rmbhou);//单位

		//设置值
		textnameV.setText(shareEntity.title);
		textinfoV.setText(shareEntity.description);

		if ("1".equals(shareEntity.type)) {
			number_rmb.setText(shareEntity.price + "");
			rmbV.setText(shareEntity.unit);
			xx_number.setText("市场价：¥" + shareEntity.marketeprice);
		} else if ("2".equals(shareEntity.type)) {
			number_rmb.setText(shareEntity.price);
			rmbhou.setText(shareEntity.unit);
			xx_number.setText("市场价：¥" + shareEntity.marketeprice);
		}
		if ("0".equals(shareEntity.shareType)) {
			childView.findViewById(R.id.bawangdou).setVisibility(View.GONE);
			childView.findViewById(R.id.textinfo).setVisibility(View.VISIBLE);
		} else if ("1".equals(shareEntity.shareType)) {
			childView.findViewById(R.id.bawangdou).setVisibility(View.VISIBLE);
			childView.findViewById(R.id.textinfo).setVisibility(View.GONE);
		} else if ("2".equals(shareEntity.shareType)) {
			childView.findViewById(R.id.bawangdou).setVisibility(View.VISIBLE);
			childView.findViewById(R.id.textinfo).setVisibility(View.GONE);
		}

		//二维码加载
		ImageView erweimaV = childView.findViewById(R.id.erweima);
		ImageView imgeV = childView.findViewById(R.id.imge);
		//二维码图片LOGO
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_hua);
		qrcodeBitmap = QRCodeUtil.createQRImage(shareEntity.url, DisplayUtil.dip2px(activity, 110f), DisplayUtil.dip2px(activity, 110f), bitmap);
		//生成二维码
		if (qrcodeBitmap == null) {
			// On QR failure nothing is rendered or shared, and the method simply ends after
			// qrCodeFailed.
			qrCodeFailed(activity);
		} else {
			erweimaV.setImageBitmap(qrcodeBitmap);
			String  file_imge = DownLoadImage.download(cordova.getActivity(), shareEntity.bitmapUrl, false);
			imgeV.setImageBitmap(BitmapFactory.decodeFile(file_imge));

			TextView textView2 = childView.findViewById(R.id.xx_number);
			textView2.getPaint().setFlags(textView2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			//打开画布
			final View imageRoot = childView.findViewById(R.id.root_imge);
			ViewToImgUtil.layoutView2(cordova.getActivity(), imageRoot);

			final Bitmap bitmap1 = ViewToImgUtil.loadBitmapFromView(imageRoot);
			// If the brand equals "xiaomi" exactly, or "Huawei" in any case, the file goes under
			// DCIM/Camera; otherwise it goes directly under DCIM. The file name is GL plus the
			// current milliseconds plus .jpg.
			String phoneBrand = Build.BRAND;
			String imageFilePath = "GL"+System.currentTimeMillis() + ".jpg";
			if (phoneBrand.equals("xiaomi"))
				imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageFilePath;
			else if (phoneBrand.equalsIgnoreCase("Huawei"))
				imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageFilePath;
			else
				imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imageFilePath;
			File file = new File(imageFilePath);
			// An existing file with the same name is removed before writing.
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream out;
			try {
				// Writes a JPEG at quality 90. If opening or writing fails, the stack trace is
				// printed and the file is still added to the share list.
				out = new FileOutputStream(file);
				if (out != null) {
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			files.add(file);
			// Sharing and dismissing the loading indicator happen together on the UI thread, after
			// every file is written.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.dismissLoading();
					DownLoadImage.originalShareImage(cordova.getActivity(), files);
				}
			});

		}
	}

	/**
	 * 下载带二维码的素材图片
	 * @param position 二维码位置
	 * @param url
	 * @param iconUrl
	 * @param iconUrls
	 * @param callbackContext
	 */
	@Override
	public void downloadImagesMaterial(int position, String url, String iconUrl, List<String> iconUrls, CallbackContext callbackContext) {
		// Uses the same two-second throttle and empty-url check as the poster methods. Every URL
		// in iconUrls gets the QR overlay, with no exclusion for iconUrl. The QR here is 80 dp,
		// smaller than the 110 dp used by shareImagesMaterial.
		long times = System.currentTimeMillis();
		if (times - time  >= 2000) {

		} else {
			return;
		}
		time = times;

		final MainActivity activity = (MainActivity) cordova.getActivity();
		if (TextUtils.isEmpty(url)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showShort(activity, "二维码连接为空");
				}
			});
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showLoading();
			}
		});

		//二维码 区域
		Bitmap qrcodeBitmap = null;//二维码图片

		//二维码图片LOGO
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_hua);
		qrcodeBitmap = QRCodeUtil.createQRImage(url + "", DisplayUtil.dip2px(activity, 80f), DisplayUtil.dip2px(activity, 80f), bitmap);
		//生成二维码
		if (qrcodeBitmap == null) {
			qrCodeFailed(activity);
		} else {
			final View childView = View.inflate(activity, R.layout.haibaofull_layout, null);
			ImageView erweimaV0 = childView.findViewById(R.id.erweima0);
			//二维码加载
			if (position == 1) {
				ImageView erweimaV = childView.findViewById(R.id.erweima1);
				View erweiLL = childView.findViewById(R.id.erweima1ll);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 2) {
				ImageView erweimaV = childView.findViewById(R.id.erweima2);
				View erweiLL = childView.findViewById(R.id.erweima2ll);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);

			} else if (position == 3) {
				ImageView erweimaV = childView.findViewById(R.id.erweima3);
				View erweiLL = childView.findViewById(R.id.erweima3ll);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 4) {
				View erweiLL = childView.findViewById(R.id.erweima4ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima4);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			}else if (position == 5) {
				View erweiLL = childView.findViewById(R.id.erweima5ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima5);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			}
			else if (position == 6) {
				View erweiLL = childView.findViewById(R.id.erweima6ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima6);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			}
			else if (position == 7) {
				View erweiLL = childView.findViewById(R.id.erweima7ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima7);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			}
			else if (position == 8) {
				View erweiLL = childView.findViewById(R.id.erweima8ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima8);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			}
			else if (position == 9) {
				View erweiLL = childView.findViewById(R.id.erweima9ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima9);

				erweimaV.setImageBitmap(qrcodeBitmap);
				erweimaV.setMaxWidth(DisplayUtil.dip2px(cordova.getActivity(),100f));
				erweiLL.setVisibility(View.VISIBLE);
			}
			//下载图片
			for (int a = 0; a < iconUrls.size(); a++) {
				String path = DownLoadImage.download(cordova.getActivity(), iconUrls.get(a), false);

				erweimaV0.setImageBitmap(BitmapFactory.decodeFile(path));

				ViewToImgUtil.layoutView410(cordova.getActivity(), childView);
				Bitmap imageBitmap = ViewToImgUtil.loadBitmapFromView(childView);
				long ll = System.currentTimeMillis();
				ImageFactory.saveBitmap(activity, imageBitmap, "gl_" + ll, false);
			}

			// Loading is dismissed and the dialog is shown once, after all images are saved. The
			// callback is never answered.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.dismissLoading();
					DownLoadShareDialog dialog = new DownLoadShareDialog(cordova.getActivity());
					dialog.showShareDialog();

				}
			});

		}



	}


	/**
	 * 分享带二维码的素材图片
	 * @param position
	 * @param url
	 * @param iconUrl
	 * @param iconUrls
	 * @param callbackContext
	 */
	@Override
	public void shareImagesMaterial(int position, String url, String iconUrl, List<String> iconUrls, CallbackContext callbackContext) {
		// Differs from downloadImagesMaterial in four ways: the QR is 110 dp, any position outside
		// 1 to 8 falls into slot 9, each downloaded source file is deleted after decoding, and the
		// output JPEGs are written under DCIM and shared.
		long times = System.currentTimeMillis();
		if (times - time  >= 2000) {

		} else {
			return;
		}
		time = times;

		final MainActivity activity = (MainActivity) cordova.getActivity();
		if (TextUtils.isEmpty(url)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showShort(activity, "二维码连接为空");
				}
			});

			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showLoading();
			}
		});
		ArrayList<File> files = new ArrayList<>();


		//二维码 区域
		Bitmap qrcodeBitmap = null;//二维码图片

		// The QR slots are found on the rootv child, and that child, not the inflated root, is
		// laid out and captured.
		final View rootV = View.inflate(activity, R.layout.haibaofull_layout, null);
		RelativeLayout childView = rootV.findViewById(R.id.rootv);
		ImageView erweimaV0 = childView.findViewById(R.id.erweima0);

		//二维码图片LOGO
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_hua);
		qrcodeBitmap = QRCodeUtil.createQRImage(url + "", DisplayUtil.dip2px(activity, 110f), DisplayUtil.dip2px(activity, 110f), bitmap);
		//生成二维码
		if (qrcodeBitmap == null) {
			qrCodeFailed(activity);
		} else {

			//二维码加载
			if (position == 1) {
				ImageView erweimaV = childView.findViewById(R.id.erweima1);
				View erweiLL = childView.findViewById(R.id.erweima1ll);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 2) {
				View erweiLL = childView.findViewById(R.id.erweima2ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima2);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);

			} else if (position == 3) {
				View erweiLL = childView.findViewById(R.id.erweima3ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima3);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 4) {
				View erweiLL = childView.findViewById(R.id.erweima4ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima4);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 5) {
				View erweiLL = childView.findViewById(R.id.erweima5ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima5);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 6) {
				View erweiLL = childView.findViewById(R.id.erweima6ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima6);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 7) {
				View erweiLL = childView.findViewById(R.id.erweima7ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima7);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else if (position == 8) {
				View erweiLL = childView.findViewById(R.id.erweima8ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima8);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			} else {
				View erweiLL = childView.findViewById(R.id.erweima9ll);
				ImageView erweimaV = childView.findViewById(R.id.erweima9);
				erweimaV.setImageBitmap(qrcodeBitmap);
				erweiLL.setVisibility(View.VISIBLE);
			}


			for (int a = 0; a < iconUrls.size(); a++) {
				String path = DownLoadImage.download(activity, iconUrls.get(a), false);

				// The bitmap is decoded before the source file is deleted, so deleting it does not
				// affect the image being rendered.
				erweimaV0.setImageBitmap(BitmapFactory.decodeFile(path));

				// 解码后删除下载的原图
				File file1 = new File(path);
				if (file1.exists()) {
					file1.delete();
				}

				ViewToImgUtil.layoutView410(cordova.getActivity(), childView);
				Bitmap bitmap2 = ViewToImgUtil.loadBitmapFromView(childView);
				String phoneBrand = Build.BRAND;
				String imageFilePath = "GL"+System.currentTimeMillis() + ".jpg";
				if (phoneBrand.equals("xiaomi"))
					imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageFilePath;
				else if (phoneBrand.equalsIgnoreCase("Huawei"))
					imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + imageFilePath;
				else
					imageFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + imageFilePath;
				File file = new File(imageFilePath);
				if (file.exists()) {
					file.delete();
				}

				FileOutputStream out;
				try {
					out = new FileOutputStream(file);
					if (out != null) {
						bitmap2.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.flush();
						out.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}


				files.add(file);
			}

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.dismissLoading();
					DownLoadImage.originalShareImage(cordova.getActivity(), files);

				}
			});

		}


	}

	/**
	 * 显示海报弹框
	 *
	 * @param imgeBeas64
	 * @param callbackContext
	 */
	@Override
	public void glShareHaibao(String imgeBeas64, CallbackContext callbackContext) {
		// The dialog is shown before the base64 image is handed to it. The callback is not
		// answered.
		HaibaoDialog dialog = new HaibaoDialog(cordova.getActivity());
		dialog.show();
		dialog.setSrcBeas64(imgeBeas64);
	}

	/**
	 * 单存得下载图片
	 * @param iconUrls
	 * @param callbackContext
	 */
	@Override
	public void downloadImagesNoCode(ArrayList<String> iconUrls, CallbackContext callbackContext) {
		//下载图片
		final MainActivity activity = (MainActivity) cordova.getActivity();
		// Has no throttle and no empty-list check. Each URL is downloaded with true, and the
		// success toast appears whatever download returned.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showLoading();
			}
		});

		for (int a = 0; a < iconUrls.size(); a++) {
			String path = DownLoadImage.download(activity, iconUrls.get(a), true);
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissLoading();
				ToastUtil.showShort(activity, "下载成功");

			}
		});
	}

	/**
	 * PDF 下载
	 * @param pdfurl
	 * @param callbackContext
	 */
	@Override
	public void downloadPDF(String pdfurl, CallbackContext callbackContext) {
		// If the returned file exists, it opens in an external viewer through getPdfFileIntent;
		// otherwise a toast is shown with 1 as its third argument. The callback is not answered.
		File file = DownLoadImage.downloadPDF(cordova.getActivity(), pdfurl);
		if (file.exists()){
			Intent i= getPdfFileIntent(file.getPath());
			cordova.getActivity().startActivity(i);
		}else {
			ToastUtil.show(cordova.getActivity(),"PDF文件不存在",1);
		}

	}

	/**
	 *  获取PDF的intent
	 * @param param
	 * @return
	 */
	public Intent getPdfFileIntent(String param ) {

		// Builds a VIEW intent with a file Uri from Uri.fromFile, the PDF MIME type and
		// FLAG_ACTIVITY_NEW_TASK. Only apps that declare they handle application/pdf are offered.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		intent.setDataAndType(uri, "application/pdf");
		return intent;

	}
}
