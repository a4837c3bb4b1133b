/*
 * Builds a dialog pinned to the bottom of the screen that shows a poster, and lets the user share
 * a snapshot of it to WeChat or save it. setShareEntity must be called before showShareDialog,
 * which throws when no entity is set. Only the first showShareDialog call builds the dialog: it
 * loads the circular avatar, makes a QR code for entity.haibaourl, sizes the poster to the screen
 * and wires the buttons. Later calls only reshow that dialog. Each share or save button captures
 * the root_imge view as a bitmap at click time. shareCommonHandle uses the progress helpers and
 * getShareBitmap to download entity.bitmap on a worker thread before running a share callback.
 */
package com.gl365.android.sale.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gl365.android.sale.MainActivity;
import com.gl365.android.sale.R;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.entity.ShareEntity;
import com.gl365.android.sale.manager.SocialShareManager;
import com.gl365.android.sale.util.CornerTransform;
import com.gl365.android.sale.util.DisplayUtil;
import com.gl365.android.sale.util.GlideCircleTransform;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.QRCodeUtil;
import com.nordnetab.chcp.main.utils.ViewToImgUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HaibaoImgeShareDialog2 {

  /**
   * Created on the first showShareDialog call and kept; because it is non-null afterwards, later
   * calls only reshow it and do not read a changed entity.
   */
  private Dialog dialog;
  private Activity mContext;
  private ShareEntity entity;
  /**
   * Created lazily by showProgressDialog and reused afterwards.
   */
  private GLProgressDialog mProgressDialog;
  ImageView ewmimageV;
  ImageView imgeV;


  public HaibaoImgeShareDialog2(Activity context) {
    mContext = context;
  }

  public void setShareEntity(ShareEntity entity) {
    this.entity = entity;
  }

  public void showShareDialog() throws RuntimeException {
    if (entity == null) {
      throw new RuntimeException("未初始化分享内容！");
    }
    if (dialog == null) {
      dialog = new Dialog(this.mContext, R.style.custom_dialog_style2);
      dialog.setContentView(R.layout.haibao_imge_dialog2);
      dialog.show();
      Window window = dialog.getWindow();
      assert window != null;
      // The layout params are applied after show(), stretching the window to
      // Constants.SCREEN_WIDTH and anchoring it to the bottom edge.
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = Constants.SCREEN_WIDTH;

      lp.gravity = Gravity.BOTTOM;
      window.setAttributes(lp);

      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Every branch reaches the dismiss after the switch, except the save branch when write
          // permission is missing.
          switch (v.getId()) {
            case R.id.wx_friend_layout:
              // The file name is gl_ plus the current epoch milliseconds, so two shares get
              // distinct names unless they fall in the same millisecond.
              Bitmap tbitmap = ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
              long timetp = System.currentTimeMillis();

              File imagefile = ViewToImgUtil.saveBitmapToSdCard(mContext, tbitmap, "gl_" + timetp);

              // The last argument is 0 for the wx_friend_layout button and 1 for wx_pyq_layout,
              // and is passed straight to SocialShareManager.
              SocialShareManager.weChatShareImg(mContext, imagefile, 0);
              break;
            case R.id.wx_pyq_layout:
              Bitmap tbitmap2 = ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));

              long timetp2 = System.currentTimeMillis();

              File imagefile2 = ViewToImgUtil.saveBitmapToSdCard(mContext, tbitmap2, "gl_" + timetp2);

              SocialShareManager.weChatShareImg(mContext, imagefile2, 1);
              break;
            case R.id.xx_dialog:
              dialog.dismiss();
              break;
            case R.id.baocunll:

              // The snapshot is taken before the permission check, so it is dropped when the
              // request path returns.
              Bitmap bitmap = ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));

              String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
              //检测是否有写的权限
              int permission2 = ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
              // Returning here skips the dismiss below, so the dialog stays open and the user taps
              // save again after granting. The cast requires the host Activity to be MainActivity.
              if (permission2 != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(((MainActivity) mContext), PERMISSIONS, 1);
                return;
              }

              // Saves through ImageFactory with the same gl_<millis> naming as the share paths.
              long timetp3 = System.currentTimeMillis();
              ImageFactory.saveBitmap(mContext, bitmap, "gl_" + timetp3, true);
              break;
          }
          dialog.dismiss();
        }
      };

      // One listener serves all four buttons and dispatches on view id. The close button is wired
      // last, at the end of setup.
      dialog.findViewById(R.id.baocunll).setOnClickListener(clickListener);
      dialog.findViewById(R.id.wx_friend_layout).setOnClickListener(clickListener);
      dialog.findViewById(R.id.wx_pyq_layout).setOnClickListener(clickListener);


      ImageView headimge = (ImageView) dialog.findViewById(R.id.headimge);
      // The avatar from entity.headUrl loads asynchronously and is cropped to a circle.
      Glide.with(mContext)
        .load(entity.headUrl)
        .transform(new GlideCircleTransform(mContext)).into(headimge);

      ewmimageV = (ImageView) dialog.findViewById(R.id.ewmimage);
      imgeV = (ImageView) dialog.findViewById(R.id.imge);
      // 二维码
      Bitmap logoBm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_hua);
      // The QR code is 120dp square with the logo drawn over it. If createQRImage returns null,
      // the view keeps whatever the layout gave it.
      Bitmap ercodeBitmap = QRCodeUtil.createQRImage(entity.haibaourl, DisplayUtil.dip2px(mContext, 120),
        DisplayUtil.dip2px(mContext, 120), logoBm);
      if (ercodeBitmap != null) {
        ewmimageV.setImageBitmap(ercodeBitmap);
      }

      // The drawable is decoded here only to read its pixel size for the aspect ratio; Glide loads
      // it again for display.
      Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.xiaofenfenxiang1);
      int zbitmapwidth = bitmap.getWidth();
      int zbitmapheight = bitmap.getHeight();
      Log.e("wwwefdfdfd", "" + zbitmapwidth + "   " + zbitmapheight);
      // This cast also requires the host to be MainActivity; the width is in pixels.
      Display display = ((MainActivity) mContext).getWindowManager().getDefaultDisplay();

      int widthpingmu = display.getWidth();
      int displayWidth = widthpingmu - DisplayUtil.dip2px(mContext, 60);

      // The height keeps the drawable's aspect ratio, and multiplying before dividing keeps
      // integer precision. For example, if the screen is 1080px and 60dp is 180px, displayWidth is
      // 900; a 750x1334 drawable then gives 900*1334/750 = 1600.8, truncated to 1600.
      int mDisplayHeight = displayWidth * zbitmapheight / zbitmapwidth;

      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgeV.getLayoutParams();
      layoutParams.height = mDisplayHeight;
      imgeV.setLayoutParams(layoutParams);

      RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) dialog.findViewById(R.id.root_imge).getLayoutParams();
      // The captured root is made 100dp taller than the image, leaving room for the rest of the
      // poster content.
      layoutParams2.height = DisplayUtil.dip2px(mContext, 100) + mDisplayHeight;
      dialog.findViewById(R.id.root_imge).setLayoutParams(layoutParams2);

      // The corner radius is 10dp converted to pixels.
      CornerTransform transformation = new CornerTransform(mContext, DisplayUtil.dip2px(mContext, 10));
      //只是绘制左上角和右上角圆角
      transformation.setExceptCorner(false, false, true, true);
      //加载图片
      Glide.with(mContext)
        .load(R.drawable.xiaofenfenxiang1)
        .asBitmap()
        .skipMemoryCache(true)
        .placeholder(R.drawable.launcher)
        .error(R.drawable.launcher)
        .transform(transformation).into(imgeV);

      dialog.findViewById(R.id.xx_dialog).setOnClickListener(clickListener);
    } else {
      dialog.show();
    }
  }

  /**
   * Runs weChatShare with flag only after shareCommonHandle has tried to fill entity.bitmap.
   */
  private void wxShare(final int flag) {
    shareCommonHandle(new CallBack() {
      @Override
      public void onCall() {
        SocialShareManager.weChatShare(mContext, flag, entity);
      }
    });
  }

  private void qqZoneShare(final boolean isQQZoneShare) {

    // Passes the entity through directly without preloading its bitmap.
    SocialShareManager.qqZoneShare(mContext, isQQZoneShare, entity);

  }

  private interface CallBack {
    void onCall();
  }

  /**
   * Does nothing if the progress dialog was never created or is already hidden.
   */
  public void dismissProgressDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * Keeps a single progress dialog and resets its tip on each call; it is shown only when not
   * already visible, so repeated calls do not stack.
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
   * Both branches run the callback on a new thread. When entity.bitmap is null, the download
   * result is stored before the callback runs. A null result stays null, so the next call
   * downloads again.
   */
  private void shareCommonHandle(final CallBack mCallBack) {
    if (this.entity.bitmap == null) {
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
   * Returns the decoded image, or null when the status is not 200, an IOException occurs, or the
   * bytes do not decode. It does network I/O, which is why shareCommonHandle calls it off the UI
   * thread.
   */
  public Bitmap getShareBitmap(String bitmapUrl) {
    HttpURLConnection conne = null;
    try {
      //通过URL地址返回一个url对象
      URL url = new URL(bitmapUrl);
      //一个HttpURLConnection访问网络类
      conne = (HttpURLConnection) url.openConnection();
      //5秒时间连接网络
      conne.setConnectTimeout(5000);
      //判断是否连接网络成功
      if (conne.getResponseCode() == HttpURLConnection.HTTP_OK) {
        //获取网络的输入流
        InputStream is = conne.getInputStream();
        byte[] buffer = new byte[1024];
        //创建一个字节输出流
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        //读取数据
        for (int len; (len = is.read(buffer)) != -1; ) {
          bao.write(buffer, 0, len);
        }

        bao.close();
        is.close();
        //通过字节数组获取位图对象
        Bitmap bitmap2 = BitmapFactory.decodeByteArray(bao.toByteArray(), 0, bao.size());
        //返回一个位图
        return bitmap2;
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Runs on success and on failure, so the connection is released in both cases.
      if (conne != null) {
        conne.disconnect();
      }
    }
    return null;
  }


}
