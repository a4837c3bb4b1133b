/*
 * Builds and shows a poster share dialog. The poster image is loaded with Glide from
 * entity.bitmapUrl, and a QR code of entity.url goes into one of four slots chosen by
 * entity.indexsrc. Each save or share click renders the root_imge view to a bitmap, then saves it
 * to storage or sends it to WeChat as an image. setShareEntity must run before showShareDialog,
 * which throws otherwise. The Dialog is built once and only reshown later, so entity changes after
 * the first show never reach the layout. A second path downloads the poster over HTTP on a worker
 * thread, behind a progress dialog, before a link share.
 */
package com.gl365.android.sale.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gl365.android.sale.MainActivity;
import com.gl365.android.sale.R;
import com.gl365.android.sale.entity.ShareEntity;
import com.gl365.android.sale.manager.SocialShareManager;
import com.gl365.android.sale.util.DisplayUtil;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.QRCodeUtil;
import com.nordnetab.chcp.main.utils.ViewToImgUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 海报图片分享dialog
 **/
 public class HaibaoImgeShareDialogBgHaibao {
    /**
     * Used to build both dialogs and load resources. The save path casts it to MainActivity for
     * the permission request, so it must be that activity there.
     */
    private Activity mContext;
    /**
     * Null until the first showShareDialog call builds it; after that it is kept and reshown.
     */
    private Dialog dialog;
    private ShareEntity entity;
    private GLProgressDialog mProgressDialog;
    /**
     * imgeV receives the poster. ewmimageV stays null unless indexsrc selects one of the QR slots.
     */
    ImageView imgeV,ewmimageV;

    /**
     * The share action to run once shareCommonHandle has tried to fill entity.bitmap; it is always
     * invoked on a worker thread.
     */
    private interface CallBack {
        void onCall();
    }

    public HaibaoImgeShareDialogBgHaibao(Activity context) {
        this.mContext = context;
    }


    /**
     * 外部调用
     * 初始化分享内容
     * 必须在
     * showShareDialog()之前调用
     */
    public void setShareEntity(ShareEntity entity) {
        this.entity = entity;
    }

    /**
     * Throws when no entity is set. The first call builds the whole layout and later calls only
     * show it again.
     */
    public void showShareDialog() throws RuntimeException {
        if (entity == null) {
            throw new RuntimeException("未初始化分享内容！");
        }
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.custom_dialog_style3);
            dialog.setContentView(R.layout.haibao_imge_dialog_bghaibao);
            // The dialog is shown first; the width and gravity set on its window afterwards
            // stretch it to full screen width, centered.
            dialog.show();
            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            // One listener serves every button and dispatches on view id. Each save or share path
            // captures root_imge at click time, so the output matches what is currently on screen.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.baocunll:
                            //保存图片

                            Bitmap bitmap= ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
                            //校验是否已具有存储权限
                            String[] PERMISSIONS = {
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                            // Only write permission is checked. When it is missing, both storage
                            // permissions are requested with request code 1 and nothing is saved
                            // on this click, so the user has to tap again after granting.
                            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                //没有权限
                                ActivityCompat.requestPermissions((MainActivity) mContext, PERMISSIONS,1);
                            }else {



                                // The file name is "gl_" followed by the current millisecond
                                // count, so saves made in different milliseconds get distinct
                                // names.
                                long time = System.currentTimeMillis();
                                ImageFactory.saveBitmap(mContext,bitmap, "gl_" + time,true);
                            }


                            break;
                        case R.id.wx_friend_layout:
                            Bitmap bitmap1= ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
                            long time1 = System.currentTimeMillis();
                            // The capture is written to a file first, because weChatShareImg takes
                            // a File rather than a Bitmap.
                            File file1 = ViewToImgUtil.saveBitmapToSdCard(mContext,bitmap1, "gl_" + time1);
                            // This case and wx_pyq_layout differ only in this flag: 0 here, 1
                            // there.
                            SocialShareManager.weChatShareImg(mContext, file1, 0);
                            break;
                        case R.id.wx_pyq_layout:
                            Bitmap bitmap2= ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
                            long time2 = System.currentTimeMillis();
                            File file2 = ViewToImgUtil.saveBitmapToSdCard(mContext,bitmap2, "gl_" + time2);
                            SocialShareManager.weChatShareImg(mContext, file2, 1);
                            break;

                        case R.id.xx_dialog:
                            // Only hides the dialog; the built instance stays in the field for the
                            // next showShareDialog call.
                            dialog.dismiss();
                            break;
                    }
                }
            };
            dialog.findViewById(R.id.baocunll).setOnClickListener(clickListener);
            dialog.findViewById(R.id.wx_friend_layout).setOnClickListener(clickListener);
            dialog.findViewById(R.id.wx_pyq_layout).setOnClickListener(clickListener);
            // xx_dialog gets the same listener further down, after the images are set up.
            imgeV = (ImageView) dialog.findViewById(R.id.imge);

            // The logo bitmap handed to the QR generator.
            Bitmap logoBm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_hua);
            // A 150dp square QR code of entity.url, with the logo bitmap passed in. If it is null,
            // or indexsrc names none of the four slots, no QR slot is shown.
            Bitmap icon = QRCodeUtil.createQRImage(entity.url, DisplayUtil.dip2px(mContext, 150), DisplayUtil.dip2px(mContext, 150), logoBm);
            if (icon !=null){
                if ("1".equals(entity.indexsrc)){
                    ewmimageV = (ImageView) dialog.findViewById(R.id.ewmimage1);
                    dialog.findViewById(R.id.ewmimagell1).setVisibility(View.VISIBLE);
                }else if ("2".equals(entity.indexsrc)){
                    ewmimageV = (ImageView) dialog.findViewById(R.id.ewmimage2);
                    dialog.findViewById(R.id.ewmimagell2).setVisibility(View.VISIBLE);
                }else if ("3".equals(entity.indexsrc)){
                    ewmimageV = (ImageView) dialog.findViewById(R.id.ewmimage3);
                    dialog.findViewById(R.id.ewmimagell3).setVisibility(View.VISIBLE);
                }else if ("4".equals(entity.indexsrc)){
                    ewmimageV = (ImageView) dialog.findViewById(R.id.ewmimage4);
                    dialog.findViewById(R.id.ewmimagell4).setVisibility(View.VISIBLE);
                }
                if (ewmimageV != null) {
                    ewmimageV.setImageBitmap(icon);
                }

            }

            // Glide loads asynchronously, so a click before loading finishes captures the launcher
            // placeholder. skipMemoryCache keeps each show from reusing a poster held in memory.
            Glide.with(mContext)
                    .load(entity.bitmapUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.launcher)
                    .error(R.drawable.launcher)
                    .into(imgeV);



            dialog.findViewById(R.id.xx_dialog).setOnClickListener(clickListener);
        } else {
            // Reuses the dialog built earlier, with its original poster and QR code.
            dialog.show();
        }
    }

    /**
     * 微信分享
     */
    private void wxShare(final int flag) {
        // Goes through shareCommonHandle so entity.bitmap is fetched first when absent.
        // weChatShare then runs on that worker thread with the same flag.
        shareCommonHandle(new CallBack() {
            @Override
            public void onCall() {
                SocialShareManager.weChatShare(mContext, flag, entity);
            }
        });

    }
    /**
     * qq空间
     */
    private void qqZoneShare(boolean flag) {
        // Calls the manager directly, with no bitmap fetch and no thread switch.
        SocialShareManager.qqZoneShare(mContext, flag, entity);

    }
    /**
     * 取消加载进度条
     */
    public void dismissProgressDialog() {
        // Does nothing when no progress dialog exists or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示加载进度条
     */
    public void showProgressDialog() {
        // A single progress dialog is created lazily and reused. The tip is reset on every call,
        // and show is skipped when it is already visible, so repeated calls don't stack.
        if (mProgressDialog == null) {
            mProgressDialog = new GLProgressDialog(mContext);
        }
        mProgressDialog.setTips("加载中...");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * When entity.bitmap is missing, the progress dialog is shown, then a new thread downloads and
     * stores the bitmap, hides the progress and runs the callback. A failed download leaves the
     * field null and the callback still runs, so the next share tries again. When a bitmap already
     * exists, the callback runs on a new thread without any download.
     */
    private void shareCommonHandle(final CallBack mCallBack) {

        //校验
        if (entity.bitmap == null) {
            showProgressDialog();
            new Thread() {
                @Override
                public void run() {
                    entity.bitmap = getShareBitmap(entity.bitmapUrl);
                    dismissProgressDialog();
                    mCallBack.onCall();
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    mCallBack.onCall();
                }
            }.start();
        }
    }
    /**
     * Fetches the URL and decodes the body as an image. Returns null on a non-200 status, an
     * IOException or undecodable bytes.
     */
    public Bitmap getShareBitmap(String bitmapUrl) {
        Bitmap cacheBitmap = null;
        URL url = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(bitmapUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Caps only the connect phase at 5000 ms; no read timeout is set.
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                // The whole body is buffered in memory, copied in 1024-byte chunks, and then
                // decoded in one step.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                is.close();
                // decodeByteArray yields null when the bytes are not a supported image.
                cacheBitmap = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit once a connection is open, including after an IOException.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return cacheBitmap;
    }

}
