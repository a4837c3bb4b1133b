/*
 * Builds a share sheet that renders a poster from a ShareEntity: title, description, price text
 * chosen by type, sections shown by shareType, a QR code for entity.url, and a remote image loaded
 * with Glide. setShareEntity must be called before showShareDialog, which throws otherwise. The
 * first call builds and shows the dialog, and later calls only show it again, so the content stays
 * as it was built from the entity at that first call. The save and WeChat buttons capture the
 * root_imge view as a bitmap and then save or share it, and every click closes the dialog. The
 * remaining helpers preload entity.bitmap on a background thread behind a progress dialog before a
 * link share.
 */
package com.gl365.android.sale.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gl365.android.sale.R;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.entity.ShareEntity;
import com.gl365.android.sale.manager.SocialShareManager;
import com.gl365.android.sale.util.CornerTransform;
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
 * 海报分享
 */
public class HaibaoImgeShareDialog {
    private Activity mContext;
    private GLProgressDialog mProgressDialog;
    private Dialog dialog;
    private ShareEntity entity;
    ImageView imgeV;
    public HaibaoImgeShareDialog(Activity context) {
        this.mContext = context;
    }

    /**
     * 设置分享实体
     */
    public void setShareEntity(ShareEntity entity) {
        this.entity = entity;
    }

    /**
     * Throws RuntimeException when no entity has been set.
     */
    public void showShareDialog() throws RuntimeException {
        if (entity == null)
            throw new RuntimeException("未初始化分享内容！");
        // The dialog and all its content are created only on the first call; the else branch
        // simply shows the existing instance again.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.custom_dialog_style2);
            dialog.setContentView(R.layout.haibao_imge_dialog);
            dialog.show();

            Window window = dialog.getWindow();
            assert window != null;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.SCREEN_WIDTH;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            // One listener serves all four buttons. The dismiss after the switch closes the dialog
            // on every click, so saving or sharing also ends it.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.baocunll:
                                //保存图片
                                Bitmap bitmap= ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
                                long l1 = System.currentTimeMillis();
                                ImageFactory.saveBitmap(mContext, bitmap , "gl_" + l1, true);
                                break;
                            case R.id.wx_friend_layout:
                                // The share image is a snapshot of the drawn root_imge view, so it
                                // includes the QR code and whatever image Glide has shown so far,
                                // which may still be the placeholder. It is written to the SD card
                                // as gl_ plus the current milliseconds and shared with a final
                                // argument of 0, while the moments case passes 1.
                                Bitmap bitmap1= ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
                                long l2 = System.currentTimeMillis();
                               File file=ViewToImgUtil.saveBitmapToSdCard(mContext,bitmap1,"gl_"+l2);
                                SocialShareManager.weChatShareImg(mContext, file, 0);
                                break;
                            case R.id.wx_pyq_layout:
                                Bitmap bitmap2= ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
                                long l3 = System.currentTimeMillis();
                                File file1=ViewToImgUtil.saveBitmapToSdCard(mContext,bitmap2,"gl_"+l3);
                                SocialShareManager.weChatShareImg(mContext, file1, 1);
                                break;
                            case R.id.xx_dialog:
                                dialog.dismiss();
                                break;
                        }
                    dialog.dismiss();
                }
            };

            // The close button xx_dialog gets this same listener further down, after the content
            // has been filled in.
            dialog.findViewById(R.id.baocunll).setOnClickListener(clickListener);
            //分享给好友
            dialog.findViewById(R.id.wx_friend_layout).setOnClickListener(clickListener);
            //分享到朋友圈
            dialog.findViewById(R.id.wx_pyq_layout).setOnClickListener(clickListener);


            //活动名字
            TextView textnameV= (TextView) dialog.findViewById(R.id.textname);
            TextView textinfoV= (TextView) dialog.findViewById(R.id.textinfo);
            //总价
            TextView number_rmb= (TextView) dialog.findViewById(R.id.number_rmb);
            //单位或者是活动标题
            TextView rmbV= (TextView) dialog.findViewById(R.id.rmb);
            //市场价
            TextView xx_number= (TextView) dialog.findViewById(R.id.xx_number);
            TextView rmbhou= (TextView) dialog.findViewById(R.id.rmbhou);
            // Title and description are set for every type, but the price views below are filled
            // only when type is 1 or 2.
            textnameV.setText(entity.title);
            textinfoV.setText(entity.description);

            //活动
            if ("1".equals(entity.type)){
                //活动中单价+单位
                number_rmb.setText(entity.price+"");
                // For type 1 the unit sits in rmb next to the price. Type 2 puts a fixed label in
                // rmb and moves the unit to rmbhou. Any other type leaves these views with their
                // layout text.
                rmbV.setText(entity.unit);
                xx_number.setText("市场价：¥"+entity.marketeprice);


            }else if ("2".equals(entity.type)){
                //特惠
                rmbV.setText("特惠价  ");
                number_rmb.setText(entity.price);
                rmbhou.setText(entity.unit);
                xx_number.setText("原价：¥"+entity.marketeprice);
              }

            // shareType 0 hides bawangdou and shows textinfo. shareType 1 shows bawangdou and
            // hides both daodianv and textinfo. shareType 2 shows bawangdou and daodianv and hides
            // textinfo. Any other value keeps the visibility set in the layout.
            if ("0".equals(entity.shareType)){
                dialog.findViewById(R.id.bawangdou).setVisibility(View.GONE);
                dialog.findViewById(R.id.textinfo).setVisibility(View.VISIBLE);
            }else  if ("1".equals(entity.shareType)){
                dialog.findViewById(R.id.bawangdou).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.daodianv).setVisibility(View.GONE);
                dialog.findViewById(R.id.textinfo).setVisibility(View.GONE);
            }else  if ("2".equals(entity.shareType)){
                dialog.findViewById(R.id.bawangdou).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.daodianv).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.textinfo).setVisibility(View.GONE);

            }


            //生成二维码
            ImageView erweimaV= (ImageView) dialog.findViewById(R.id.erweima);
             imgeV= (ImageView) dialog.findViewById(R.id.imge);

            // The logo bitmap goes to QRCodeUtil together with entity.url and a 110dp square size,
            // converted to pixels.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_hua);
            Bitmap qrCode = QRCodeUtil.createQRImage(entity.url, DisplayUtil.dip2px(mContext,110), DisplayUtil.dip2px(mContext,110),bitmap);
            erweimaV.setImageBitmap(qrCode);
            // The image corners use a 10dp radius converted to pixels, and setExceptCorner
            // receives the four flags for this image.
            CornerTransform transformation=new CornerTransform(mContext, DisplayUtil.dip2px(mContext,10));
            transformation.setExceptCorner(false, false, true, true);
            // The image comes from entity.bitmapUrl, with the launcher drawable shown while it
            // loads and if loading fails.
            Glide.with(mContext)
                    .load(entity.bitmapUrl)
                    .asBitmap()
                    .skipMemoryCache(true)//禁止Glide内存缓存
                    .placeholder(R.drawable.launcher)
                    .error(R.drawable.launcher)
                    .transform(transformation)
                    .into(imgeV);
            dialog.findViewById(R.id.xx_dialog).setOnClickListener(clickListener);

            // This is the same xx_number view. ORing STRIKE_THRU_TEXT_FLAG into its paint flags
            // strikes through the price text while keeping its other flags.
            TextView xxv= (TextView) dialog.findViewById(R.id.xx_number);
//            中间划线
            xxv.getPaint().setFlags(xxv.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG );
        } else {
            dialog.show();
        }
    }



    /**
     * The call goes through shareCommonHandle so that entity.bitmap is downloaded first when it is
     * missing; the WeChat call then runs on a background thread.
     */
    private void wxShare(final int flag) {
        shareCommonHandle(new CallBack() {
            @Override
            public void onCall() {
                SocialShareManager.weChatShare(mContext, flag, entity);
            }
        });
    }

    /**
     * Unlike wxShare, this calls SocialShareManager at once on the calling thread, without
     * preloading entity.bitmap.
     */
    private void qqZoneShare(boolean isShare) {
        SocialShareManager.qqZoneShare(mContext, isShare, entity);

    }

    private interface CallBack {
        void onCall();
    }

    /**
     * Does nothing when the progress dialog was never created or is not showing.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The progress dialog is created once and then reused, and show is skipped when it is already
     * visible.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new GLProgressDialog(mContext);
        }
        mProgressDialog.setTips("加载中...");
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }
    /**
     * The callback always runs on a newly started thread. When entity.bitmap is missing, the
     * progress dialog is shown first; the thread downloads the image into entity.bitmap, closes
     * the dialog and then calls back. entity.bitmap can still be null afterwards if the download
     * fails.
     */
    private void shareCommonHandle(final CallBack mCallBack) {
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
     * Returns null when the URL is malformed, the connection fails or takes longer than 5 seconds
     * to connect, the response code is anything but 200, or the bytes do not decode as an image.
     * The connection is disconnected in every case.
     */
    public Bitmap getShareBitmap(String bitmapUrl) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(bitmapUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取服务器端返回的输入流对象
                InputStream is = conn.getInputStream();
                // The body is copied into memory in chunks of up to 1024 bytes. A read can return
                // fewer bytes, so only the first len bytes of each read are written.
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                is.close();
                // decodeByteArray decodes the whole collected buffer and returns null if the bytes
                // are not a supported image format.
                bitmap=BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }


}
