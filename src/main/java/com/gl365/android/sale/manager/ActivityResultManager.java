/*
 * Turns Cordova plugin requests into Android activities for taking, picking, cropping and
 * uploading images and for recognizing ID cards, bank cards and business licenses, and answers
 * each request through its CallbackContext with JSON built by JSONManager. takePhoto and pickPhoto
 * store the requested size in width and height, cropImage reads that size, opens a crop or no-crop
 * screen with request code 69 and then resets it, and handleCropResult decodes the returned image,
 * compresses it on a worker thread and uploads it through PutObjectManger. The camera file at
 * mTempPhotoPath is shared by takePhoto, cropImage and handleCropResult, and handleCropResult
 * deletes it. handleOCRResult uploads the image saved by the OCR screen and then sends the same
 * saved file to the recognizer that matches the request type.
 */
package com.gl365.android.sale.manager;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.service.RecognizeService;
import com.gl365.android.sale.GLApplication;
import com.gl365.android.sale.entity.LicenseEntity;
import com.gl365.android.sale.service.ActionServiceImpl;
import com.gl365.android.sale.ui.CropActivity;
import com.gl365.android.sale.ui.UncropActivity;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.TextUtil;
import com.gl365.android.sale.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.kevin.crop.UCrop;

import exocr.bankcard.EXBankCardInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResultManager {
    /**
     * Cache-directory file that UCrop writes the cropped image to; the name is fixed, so each crop
     * overwrites the last one.
     */
    private Uri mDestinationUri;
    private CordovaInterface cordova;
    private CordovaPlugin plugin;
    /**
     * External-storage file the camera writes to. takePhoto, cropImage and handleCropResult each
     * rebuild a URI from this same path, so they must keep agreeing on it.
     */
    private String mTempPhotoPath;
    //图片宽高
    private int width = 201,height = 201;

    /**
     * Both paths are computed once here and reused by every later request handled by this
     * instance.
     */
    public ActivityResultManager(CordovaInterface cordova, CordovaPlugin plugin) {
        this.cordova = cordova;
        this.plugin = plugin;
        mDestinationUri = Uri.fromFile(new File(cordova.getActivity().getCacheDir(),
                "cropImage.jpeg"));//剪切图片的地址
        // Sits on shared external storage rather than the cache directory so the separate camera
        // app can write to it through the URI given in takePhoto.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
    }

    /**
     * 扫码
     *
     * @param intent
     * @param callbackContext
     */
    public void scanResult(Intent intent, CallbackContext callbackContext) {
        // A null intent returns without calling the callback, so the JavaScript side gets neither
        // success nor error.
        if (intent != null) {
            // A missing "type" extra reads as 0. Only type 2 copies the "data" extra into "url";
            // every other type replies with an empty url, e.g. type 2 with data "abc" gives type 2
            // and url "abc", while type 1 gives type 1 and url "".
            int type = intent.getIntExtra("type", 0);
            String data = "";
            if (type == 2) {
                data = intent.getStringExtra("data");
            }
            try {
                JSONObject json = JSONManager.create(Config.SUCCESS)
                      .put("type", type)
                      .put("url", data)
                      .getJson();
                callbackContext.success(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON build failure is reported through error with the exception message, so
                // every non-null intent completes the callback one way or the other.
                callbackContext.error(e.getMessage());
            }
        }
    }

    /**
     * Stores the size the next cropImage call will use as its aspect ratio and maximum output
     * size.
     */
    private void setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Restores the 201 by 201 default, so a crop that is not preceded by a new size request uses
     * that square size.
     */
    private void resetWidthAndHeight() {
        this.width = 201;
        this.height = 201;
    }

    /**
     * 拍照
     *
     * @param requestCode
     * @param width
     * @param height
     */
    public void takePhoto(final int requestCode, int width, int height) {
        // Only when external storage is mounted is the size stored and the camera started;
        // otherwise a toast is shown, no activity starts, and the earlier size stays in place.
        boolean mount = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (mount) {  //判断SD卡是否可用
            setWidthAndHeight(width, height);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(cordova.getActivity(), "com.gl365.android" +
                        ".sale.provider", new File(mTempPhotoPath)); //通过FileProvider创建一个content类型的Uri
            } else {
                imageUri = Uri.fromFile(new File(mTempPhotoPath));  // 传递路径
            }
            // With EXTRA_OUTPUT the camera writes the full image to mTempPhotoPath and may return
            // no data URI, which is why cropImage falls back to that file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The caller's requestCode is passed through unchanged so the result can be told apart
            // from the gallery and OCR results.
            cordova.startActivityForResult(plugin, intent, requestCode);
        } else {
            // Toast must run on the main thread, so it is posted there whichever thread called
            // takePhoto.
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(cordova.getActivity(), "没有SD卡", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * 从相册选择图片
     *
     * @param requestCode
     * @param width
     * @param height
     */
    public void pickPhoto(int requestCode, int width, int height) {
        // The size is stored before the picker opens because cropImage runs only after the picker
        // returns.
        setWidthAndHeight(width, height);
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to the image collection; the chosen image comes back as the result
        // intent's data URI.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        cordova.startActivityForResult(plugin, intent, requestCode);
    }

    /**
     * 剪切图片
     */
    public void cropImage(Intent data) {
        // The size is read as floats so the ratio below is computed in floating point, not integer
        // division.
        float aspectRatioX = width;
        float aspectRatioY = height;
        Uri imageUri;
        // Rebuilds the same camera-file URI as takePhoto so that a camera result without data
        // still has a source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(cordova.getActivity(), "com.gl365.android.sale" +
                    ".provider", new File(mTempPhotoPath)); //通过FileProvider创建一个content类型的Uri
        } else {
            imageUri = Uri.fromFile(new File(mTempPhotoPath));// 传递路径
        }
        // Both sizes positive means a crop with a fixed shape; a zero or negative size in either
        // field opens UncropActivity instead. Example: 400 by 300 gives startCropActivity(source,
        // 1, 0.75, 400, 300), while width 0 skips cropping.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            Uri sourceUri;
            // A gallery result carries the picked image as data; a camera result with EXTRA_OUTPUT
            // usually does not, so the temp photo file is used.
            if (data != null && data.getData() != null) {
                sourceUri = data.getData();
            } else {
                sourceUri = imageUri;
            }
            // The ratio is passed as 1 to height/width, which has the same shape as width to
            // height; 400 by 300 becomes 1 to 0.75.
            startCropActivity(sourceUri, 1, aspectRatioY / aspectRatioX, width, height);
        } else {
            Uri sourceUri;
            if (data != null && data.getData() != null) {
                sourceUri = data.getData();
            } else {
                sourceUri = imageUri;
            }
            Intent intent = new Intent(cordova.getActivity(), UncropActivity.class);
            // The source is passed under the same extra key UCrop uses for its input,
            // "com.kevin.crop.InputUri".
            intent.putExtra("com.kevin.crop.InputUri", sourceUri);
            // Uses request code 69, the same code as the crop branch, so both kinds of screen
            // return under one request code.
            cordova.startActivityForResult(plugin, intent, 69);
        }
        //图片裁剪之后重置值
        resetWidthAndHeight();
    }

    /**
     * 发送剪切图片命令
     *
     * @param sourceUri
     * @param aspectRatioX
     * @param aspectRatioY
     */
    private void startCropActivity(Uri sourceUri, float aspectRatioX, float aspectRatioY, int
            sizeX, int sizeY) {
        // The crop is written to mDestinationUri, locked to the given ratio, limited to sizeX by
        // sizeY pixels, and shown in CropActivity rather than the library's own screen.
        UCrop crop = UCrop.of(sourceUri, mDestinationUri)
              .withAspectRatio(aspectRatioX, aspectRatioY)
              .withMaxResultSize(sizeX, sizeY)
              .withTargetActivity(CropActivity.class);
        // Request code 69 matches the no-crop branch in cropImage.
        cordova.startActivityForResult(plugin, crop.getIntent(cordova.getActivity()), 69);
    }

    /**
     * 处理上传图片返回值
     *
     * @param data
     */
    public void handleCropResult(final Intent data, final CallbackContext callbackContext) {
        Uri cropUri;
        Uri imageUri;
        // Same camera-file URI as in takePhoto and cropImage, used as the fallback when no result
        // intent arrived.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(cordova.getActivity(), "com.gl365.android.sale" +
                    ".provider", new File(mTempPhotoPath)); //通过FileProvider创建一个content类型的Uri
        } else {
            imageUri = Uri.fromFile(new File(mTempPhotoPath));  // 传递路径
        }
        // When Config.UPLOAD_OBJECT contains "user/", the image is read from the crop output in
        // the result intent. Otherwise it is read from the intent's data URI, or from the camera
        // file when the intent is null.
        if (Config.UPLOAD_OBJECT.contains("user/")) {
            cropUri = UCrop.getOutput(data);
        } else {
            if (data == null) {
                cropUri = imageUri;
            } else {
                cropUri = data.getData();
            }
        }
        // A null URI, for example a result intent without data, ends with a toast only and never
        // completes the callback.
        if (cropUri != null) {
            try {

                // Decoding happens on the calling thread; a failure here is reported through
                // callbackContext.error by the catch blocks below.
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(cordova.getActivity()
                      .getContentResolver(), cropUri);//从剪切图片返回的uri中读取位图
                if (bitmap == null) {
                    throw new IOException("图片上传失败");
                }
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Copied into a final local so the anonymous Runnable can capture it.
                final Uri finalCropUri = cropUri;
                // Compression and upload run on a new thread, so the callback is completed from
                // that thread once the upload returns.
                Thread thread = new Thread(new Runnable() {//开启一个新线程，在新线程里执行耗时的方法
                    byte[] bytes = null;

                    @Override
                    public void run() {
                        // The "user/" case compresses the already decoded bitmap and skips the
                        // path lookup below.
                        if (Config.UPLOAD_OBJECT.contains("user/")) {
                            bytes = ImageFactory.compressImage(bitmap);
                        } else {
                            // With a result intent, the file path is looked up through the
                            // MediaStore DATA column and the file is compressed to at most 800 by
                            // 800.
                            if (data != null) {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                ContentResolver resolver = GLApplication.getInstance()
                                      .getContentResolver();
                                Cursor cursor = resolver.query(finalCropUri, proj, null, null,
                                      null);
                                if (!TextUtil.isEmpty(finalCropUri.getAuthority())) {
                                    try {
                                        // An empty cursor, or any exception while reading it,
                                        // leaves bytes null, and the run then takes the toast
                                        // branch below.
                                        if (cursor.moveToFirst()) {
                                            int column_index = cursor.getColumnIndexOrThrow
                                                    (MediaStore.Images.Media.DATA);
                                            //获得用户选择的图片的路径
                                            String path = cursor.getString(column_index);
                                            //再用compressScaleFromPath压缩路径
                                            bytes = ImageFactory.getBytes(ImageFactory
                                                  .compressScaleFromPath(path, 800, 800));
                                        }
                                    } catch (Exception e) {
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                } else {
                                    // For a file URI the path comes straight from the URI.
                                    String path = finalCropUri.getPath();
                                    bytes = ImageFactory.getBytes(ImageFactory.compressScaleFromPath
                                          (path, 800, 800));
                                }
                            } else {
                                // With no result intent, the bitmap decoded from the camera file
                                // is scaled to at most 800 by 800; compressScale returns a string
                                // that getBytes turns into the upload bytes.
                                String str1 = ImageFactory.compressScale(bitmap, 800, 800);
                                bytes = ImageFactory.getBytes(str1);
                            }
                            //删除临时文件
                            deleteTempPhotoFile(ImageFactory.tempImagePath);
                        }
                        // Null or empty bytes mean nothing is uploaded; a toast asks the user to
                        // choose again, and the callback is not completed.
                        if (bytes != null && !(bytes.length == 0)) {
                            // The object key joins the upload prefix, "profile_", the current time
                            // in milliseconds and ".jpg", e.g. prefix "user/" at 1234 ms gives
                            // "user/profile_1234.jpg".
                            String imgName = Config.UPLOAD_OBJECT + "profile_" + System
                                  .currentTimeMillis() + ".jpg";
                            // putObjectFromLocalFile runs synchronously on this worker thread and
                            // returns the URL that becomes "imageUrl".
                            PutObjectManger manger = new PutObjectManger("prod365gl", imgName,
                                  bytes);
                            String url = manger.putObjectFromLocalFile();
                            Log.i(getClass().getName(), "wust-->url:" + url);
                            // A null URL becomes an error reply "上传失败" inside upLoadImageResult.
                            upLoadImageResult(url, callbackContext);

                        } else {
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(cordova.getActivity(), "图片无法上传，请重新选择",
                                          Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                // start returns at once, so the finally block below runs while compression and
                // upload may still be in progress.
                thread.start();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            } catch (IOException e1) {
                e1.printStackTrace();
                callbackContext.error(e1.getMessage());
            } finally {
                // Runs whether decoding succeeded or threw, removing the camera file once its
                // bitmap is in memory.
                deleteTempPhotoFile(mTempPhotoPath);
            }
        } else {
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(cordova.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 结构图识别上传
     *
     * @param data
     */
    public void handleOCRResult(final Intent data, final CallbackContext callbackContext, final
    int type) {
        //返回的保存图片的路径
        if (data != null && ImageFactory.getSaveFile(cordova.getActivity()
              .getApplicationContext()) != null) {
            // The OCR screen leaves its image at the file from ImageFactory.getSaveFile; the same
            // file is read again later by each recognizer.
            String absolutePath = ImageFactory.getSaveFile(cordova.getActivity()
                  .getApplicationContext()).getAbsolutePath();
            Log.e("4rtreterte", "关闭后:" + absolutePath);
            // Decoded on the calling thread; compression and upload happen on the worker thread
            // below.
            final Bitmap bitmap = ImageFactory.getBitmapByPath(absolutePath);
            try {
                Thread thread = new Thread(new Runnable() {//开启一个新线程，在新线程里执行耗时的方法
                    byte[] bytes = null;

                    @Override
                    public void run() {
                        // Scales the image to at most 800 by 800 before upload, the same limit
                        // used in handleCropResult.
                        String compressScale = ImageFactory.compressScale(bitmap, 800, 800);
                        Log.e(getClass().getName(), "wust-->OCRUrlimgNamecompressScale222" +
                              compressScale);
                        bytes = ImageFactory.getBytes(compressScale);
                        Log.e(getClass().getName(), "wust-->OCRUrlimgNamesdfsd");
                        Log.e(getClass().getName(), "wust-->文件大小" + (bytes == null ? 0 : bytes.length));
                        // Upload happens before recognition, so every recognizer reply carries the
                        // uploaded image URL as "imageUrl".
                        if (bytes != null && !(bytes.length == 0)) {
                            String imgName = Config.UPLOAD_OBJECT + "profile_" + System
                                  .currentTimeMillis() + ".jpg";
                            Log.e(getClass().getName(), "wust-->OCRUrlimgName:" + imgName);
                            PutObjectManger manger = new PutObjectManger("prod365gl", imgName,
                                  bytes);
                            String url = manger.putObjectFromLocalFile();
                            Log.i(getClass().getName(), "wust-->OCRUrl:" + url);

                            // Dispatch by request code: ID card, bank card or business license.
                            // Any other code still uploads the image but sends no reply.
                            switch (type) {
                                case ActionServiceImpl.REQUEST_CODE_CAMERA:
                                    //身份证识别
                                    handleOCRIDtResult(data, url, callbackContext);
                                    break;
                                case ActionServiceImpl.REQUEST_CODE_BANKCARD:
                                    //银行卡识别
                                    handleOCRBankResult(url, callbackContext);
                                    break;
                                case ActionServiceImpl.REQUEST_CODE_BUSINESS_LICENSE:
                                    //营业执照识别
                                    handleOCRLicenseResult(url, callbackContext);
                                    break;

                            }
                            // Safe for the recognizers because each reads the saved file by path,
                            // not this bitmap.
                            bitmap.recycle();
                        } else {
                            Log.e(getClass().getName(), "wust-->OCRUrlimgNamesdf123435");
                            cordova.getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(cordova.getActivity(), "图片无法上传，请重新选择",
                                          Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Only this branch checks for null before recycling.
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                });
                thread.start();

            } catch (Exception e) {
                // This catch covers only creating and starting the thread; exceptions inside run
                // are not caught here.
                e.printStackTrace();
                Log.e("eeeeeeee", e.toString());
            }
        } else {
            // No result intent or no saved file gives a toast and no callback reply.
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(cordova.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 将图片保存到sd卡的方法
     */
    public void saveBitmap(Bitmap bitmap, String picName) {

        //sd卡根目录下的保存路径
        String galleryPath = Environment.getExternalStorageDirectory()

              + File.separator + picName;

        // An existing file is deleted and a missing one is created; either way the
        // FileOutputStream below creates the file anew.
        File file = new File(galleryPath);
        if (file.exists()) {
            file.delete();
        } else {
            try {

                file.createNewFile();

            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        // try-with-resources closes the stream even when compress or flush throws, in addition to
        // the explicit close.
        try (FileOutputStream out = new FileOutputStream(file)) {

            //保存图片

            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

            out.flush();

            out.close();

            // The path is logged only after the image has been written, flushed and closed.
            Log.e("bbbbbb", "已经保存" + file.getAbsolutePath());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

    }


    /**
     * 删除裁剪或压缩的临时文件
     */
    public void deleteTempPhotoFile(String path) {
        // Only an existing regular file is deleted; a missing path or a directory is left alone,
        // and the result of delete is only logged.
        File tempFile = new File(path);
        if (tempFile.exists() && tempFile.isFile()) {
            boolean delete = tempFile.delete();
            Log.e("ddddddddd", "ddd删除成功??" + delete);
        }
    }

    /**
     * 上传图片返回的url
     */
    private void upLoadImageResult(String url, CallbackContext callbackContext) {
        // A non-null URL becomes a success reply with "imageUrl"; a null one becomes the error
        // "上传失败". A null callback sends nothing.
        try {
            if (url != null) {
                JSONManager manager = JSONManager.create(Config.SUCCESS)
                      .put("imageUrl", url);
                if (callbackContext != null) {
                    callbackContext.success(manager.getJson());
                }
            } else {
                if (callbackContext != null) {
                    callbackContext.error("上传失败");
                }
            }
        } catch (JSONException e) {
            // A JSON failure here is only logged, so the callback is left without a reply.
            e.printStackTrace();
        }

    }

    /**
     * 服务器进银行卡识别
     *
     * @param data
     * @param callbackContext
     */
    public void handleBankCardResult(Intent data, final CallbackContext callbackContext) {
        if (data != null) {
            // A missing "type" extra reads as 0 and so takes the parcelable branch.
            int type = data.getIntExtra("type", 0);
            // Type 1 replies with createJOB(Config.STATUS). Any other type replies with the
            // EXBankCardInfo parcelable under "code". A null intent never completes the callback.
            if (type == 1) {
                try {
                    JSONObject json = JSONManager.createJOB(Config.STATUS);
                    callbackContext.success(json);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            } else {
                EXBankCardInfo result = data.getParcelableExtra("data");
                JSONManager manager = null;
                try {
                    manager = JSONManager.create(Config.SUCCESS)
                          .put("code", result);
                    callbackContext.success(manager.getJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            }
        }
    }


    /**
     * 百度银行卡识别
     *
     * @param callbackContext
     */
    public void handleOCRBankResult(final String url, final CallbackContext callbackContext) {
        // Recognition reads the saved OCR file by path, not the uploaded bytes, and replies
        // asynchronously through the listener.
        RecognizeService.recBankCard(cordova.getActivity(),
              ImageFactory.getSaveFile(cordova.getActivity().getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        // The raw recognizer result is logged before it goes through
                        // replaceBankId.
                        Log.e(getClass().getName(), "会是空吗：" + result);
                        try {
                            // The card number is the raw result run through replaceBankId, so an
                            // error result becomes an empty "bankNumber" while "imageUrl" still
                            // carries the upload.
                            JSONManager manager = JSONManager.create(Config.SUCCESS)
                                  .put("bankNumber", replaceBankId(result))
                                  .put("imageUrl", url);
                            callbackContext.success(manager.getJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 百度营业执照识别
     *
     * @param callbackContext
     */
    public void handleOCRLicenseResult(final String url, final CallbackContext callbackContext) {
        // The listener receives the recognizer's JSON text, parses it into LicenseEntity and maps
        // each field to a reply key.
        RecognizeService.recBusinessLicense(cordova.getActivity(),
              ImageFactory.getSaveFile(cordova.getActivity().getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        Log.e(getClass().getName(), result);
                        LicenseEntity licenseEntity;
                        try {
                            licenseEntity = new Gson().fromJson(result, LicenseEntity.class);
                            // An error reply (error_code, error_msg) has no words_result.
                            if (licenseEntity == null || licenseEntity.getWords_result() == null) {
                                throw new JsonParseException(result);
                            }
                        } catch (Exception e) {
                            // On a parse failure or an error reply the raw result and a hint are
                            // shown as toasts, and the method returns without completing the
                            // callback.
                            ToastUtil.showShort(cordova.getActivity(), result);
                            ToastUtil.showShort(cordova.getActivity(), "请按照右侧样例上传");
                            return;
                        }
                        //营业期限，没有值时显示：长期，有值时显示实际值
                        String expirationDate = "长期";
                        // The period is "长期" when the field is missing, empty or "无"; any other
                        // text is used as read.
                        if (licenseEntity != null && licenseEntity.getWords_result() != null &&
                              licenseEntity.getWords_result().getLimitedPeriodBean() != null) {
                            String temp = licenseEntity.getWords_result().getLimitedPeriodBean()
                                  .getWords();
                            if (temp.equals("无") || temp.equals("")) {
                                expirationDate = "长期";
                            } else {
                                expirationDate = licenseEntity.getWords_result()
                                      .getLimitedPeriodBean()
                                      .getWords();
                            }
                        }

                        try {
                            // Each field below follows one rule: a missing field gives "", and a
                            // present field's text goes through replaceString, which turns "无"
                            // into "".
                            JSONManager manager = JSONManager.create(Config.SUCCESS);
                            if (licenseEntity.getWords_result().getCompanyNameBean() != null) {
                                manager.put("companyName",
                                      replaceString(licenseEntity.getWords_result().getCompanyNameBean().getWords()));
                            } else {
                                manager.put("companyName", "");
                            }

                            if (licenseEntity.getWords_result().getSocialCreditCodeBean() != null) {
                                manager.put("socialCreditCode",
                                      replaceString(licenseEntity.getWords_result().getSocialCreditCodeBean().getWords()));
                            } else {
                                manager.put("socialCreditCode", "");
                            }

                            // The credit code field fills "certificateNumber", separately from
                            // "socialCreditCode" above.
                            if (licenseEntity.getWords_result().getCreditCodeBean() != null) {
                                manager.put("certificateNumber",
                                      replaceString(licenseEntity.getWords_result().getCreditCodeBean().getWords()));
                            } else {
                                manager.put("certificateNumber", "");
                            }


                            if (licenseEntity.getWords_result().getAddressBean() != null) {
                                manager.put("address",
                                      replaceString(licenseEntity.getWords_result().getAddressBean().getWords()));
                            } else {
                                manager.put("address", "");
                            }

                            if (licenseEntity.getWords_result().getRegisterDateBean() != null) {
                                manager.put("licenseBeginTime",
                                      replaceString(licenseEntity.getWords_result().getRegisterDateBean().getWords()));
                            } else {
                                manager.put("licenseBeginTime", "");
                            }

                            if (licenseEntity.getWords_result().getLegalPersonBean() != null) {
                                manager.put("legalPerson",
                                      replaceString(licenseEntity.getWords_result().getLegalPersonBean()
                                            .getWords()));
                            } else {
                                manager.put("legalPerson", "");
                            }

                            // expirationDate already went through the "无" and empty check above,
                            // so replaceString passes it through unchanged here.
                            manager.put("expirationDate", replaceString(expirationDate));
                            manager.put("imageUrl", url);
                            callbackContext.success(manager.getJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callbackContext.error(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Only the exact text "无" becomes an empty string; anything else, including "无" with
     * surrounding spaces, is returned unchanged.
     */
    private String replaceString(String data) {
        if (data.equals("无")) {
            return "";
        }
        return data;
    }

    /**
     * A result ending in "error" becomes an empty string, e.g. "recognize error" gives ""; any
     * other result is kept as the card number.
     */
    private String replaceBankId(String data) {
        if (data.endsWith("error")) {
            return "";
        }
        return data;
    }

    /**
     * 身份证识别
     */
    public void handleOCRIDtResult(Intent data, String url, CallbackContext callbackContext) {
        // A null intent does nothing and sends no reply.
        if (data != null) {
            // 识别成功回调，身份证识别
            String filePath = ImageFactory.getSaveFile(cordova.getActivity().getApplicationContext
                  ()).getAbsolutePath();
            // "IDCardFront" selects the front side and "IDCardBack" the back; an empty or other
            // value starts no recognition and sends no reply.
            final String contentType = data.getStringExtra("contentType");
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recIDCard("front", filePath, callbackContext, url);
                } else if ("IDCardBack".equals(contentType)) {
                    recIDCard("back", filePath, callbackContext, url);
                }
            }
        }

    }

    /**
     * 身份证识别下载SDK进行识别调用
     *
     * @param idCardSide
     * @param filePath
     * @param callbackContext
     * @param url
     */
    private void recIDCard(final String idCardSide, final String filePath, final
    CallbackContext callbackContext, final String url) {
        // The image comes from the saved OCR file; direction detection lets a rotated photo still
        // be read.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));

        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
        param.setImageQuality(20);

        // Recognition is asynchronous; success and failure arrive through this listener.
        OCR.getInstance(cordova.getActivity()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // The result is logged before the null check below.
                Log.e("ewrwerdfdsfsd", result.toString());
                if (result != null) {
                    // The front side replies with name, ID number, address and the uploaded image
                    // URL.
                    if (idCardSide.equals("front")) {
                        try {
                            JSONManager manager = JSONManager.create(Config.SUCCESS)
                                  .put("name", result.getName())
                                  .put("idCard", result.getIdNumber())
                                  .put("address", result.getAddress())
                                  .put("imageUrl", url);
                            callbackContext.success(manager.getJson());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callbackContext.error(e.getMessage());
                        }

                    } else {
                        String expiryDate = "";
                        // The back side with an expiry date formats both dates with insertPoint
                        // when they are longer than 7 characters; shorter ones are sent as empty
                        // strings.
                        if (result.getExpiryDate() != null) {
                            expiryDate = result.getExpiryDate().toString();
                            String startdate = result.getSignDate().toString();
                            String expiryDate1 = "";
                            if (expiryDate.length() > 7 && !TextUtil.isEmpty(expiryDate)) {
                                expiryDate1 = insertPoint(expiryDate);
                            }
                            String getSignDateDate1 = "";
                            if (startdate.length() > 7 && !TextUtil.isEmpty(startdate)) {
                                getSignDateDate1 = insertPoint(startdate);
                            }

                            try {
                                // "issuingDate" carries the raw sign date, while
                                // "legalPersonIdCodeBeginTime" carries the same date with dots
                                // inserted.
                                JSONManager manager = JSONManager.create(Config.SUCCESS)
                                      .put("issuingDate", result.getSignDate())
                                      .put("expiryDate", expiryDate1)
                                      .put("legalPersonIdCodeBeginTime", getSignDateDate1)
                                      .put("imageUrl", url);
                                callbackContext.success(manager.getJson());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callbackContext.error(e.getMessage());
                            }

                        } else {
                            // Without an expiry date the reply has an empty "expiryDate" and no
                            // "legalPersonIdCodeBeginTime".
                            try {
                                JSONManager manager = JSONManager.create(Config.SUCCESS)
                                      .put("issuingDate", result.getSignDate())
                                      .put("expiryDate", expiryDate)
                                      .put("imageUrl", url);
                                callbackContext.success(manager.getJson());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callbackContext.error(e.getMessage());
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // A recognition error shows a toast on the main thread and sends no callback
                // reply.
                cordova.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(cordova.getActivity(), "获取身份证信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Inserts a dot at index 4, then another at index 7 of the already lengthened string, so
     * "12345678" becomes "1234.5678" and then "1234.56.78". Input shorter than 6 characters makes
     * the second insert throw StringIndexOutOfBoundsException, which is why the callers require
     * more than 7 characters.
     */
    public String insertPoint(String data) {
        StringBuilder builder = new StringBuilder(data);
        StringBuilder insert = builder.insert(4, ".");
        StringBuilder insert1 = new StringBuilder(insert.toString()).insert(7, ".");
        return insert1.toString();
    }
}
