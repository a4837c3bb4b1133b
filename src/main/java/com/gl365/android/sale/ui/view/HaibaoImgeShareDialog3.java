/*
 * Shows a product poster dialog anchored to the bottom of the screen and lets the user share it to
 * WeChat or save it. The poster shows title, description, prices and bean amounts from a
 * ShareEntity, a QR code for entity.url, and the product image from entity.bitmapUrl.
 * setShareEntity must come before showShareDialog, which throws when no entity is set. Only the
 * first showShareDialog call builds and fills the dialog; later calls reshow it unchanged. Share
 * and save capture the root_imge view as a bitmap when the button is tapped. shareCommonHandle
 * uses the progress helpers and getShareBitmap to download entity.bitmap on a worker thread before
 * running a share callback.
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

public class HaibaoImgeShareDialog3 {
  /**
   * Built on the first showShareDialog call; once it is non-null, later calls skip all filling, so
   * a new entity set afterwards is not shown.
   */
  private Dialog dialog;
  private Activity mContext;
  private ShareEntity entity;
  /**
   * Created lazily by showProgressDialog and reused.
   */
  private GLProgressDialog mProgressDialog;
  ImageView imgeV;


  public HaibaoImgeShareDialog3(Activity context) {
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
      dialog.setContentView(R.layout.haibao_imge_dialog3);
      dialog.show();
      Window window = dialog.getWindow();
      assert window != null;
      // The params are applied after show(), stretching the window to Constants.SCREEN_WIDTH and
      // anchoring it to the bottom.
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = Constants.SCREEN_WIDTH;

      lp.gravity = Gravity.BOTTOM;
      window.setAttributes(lp);

      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Every branch ends at the dismiss after the switch, so sharing or saving also closes
          // the dialog.
          switch (v.getId()) {
            case R.id.wx_friend_layout:
              // The snapshot reflects whatever root_imge shows at click time, including a
              // placeholder if the product image has not loaded.
              Bitmap tbitmap = ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
              long timetp = System.currentTimeMillis();

              File imagefile = ViewToImgUtil.saveBitmapToSdCard(mContext, tbitmap, "gl_" + timetp);

              // The last argument is 0 for wx_friend_layout and 1 for wx_pyq_layout, and is passed
              // unchanged to SocialShareManager.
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
              // Here saving needs no runtime permission check; the snapshot goes straight to
              // ImageFactory under a gl_<millis> name.
              Bitmap bitmap = ViewToImgUtil.getCacheBitmapFromView(dialog.findViewById(R.id.root_imge));
              long timetp3 = System.currentTimeMillis();
              ImageFactory.saveBitmap(mContext, bitmap, "gl_" + timetp3, true);
              break;
          }
          dialog.dismiss();
        }
      };

      // One listener handles every button by id; the close button is attached at the end of setup.
      dialog.findViewById(R.id.baocunll).setOnClickListener(clickListener);
      dialog.findViewById(R.id.wx_friend_layout).setOnClickListener(clickListener);
      dialog.findViewById(R.id.wx_pyq_layout).setOnClickListener(clickListener);


      TextView textnameV = (TextView) dialog.findViewById(R.id.textname);
      TextView textinfoV = (TextView) dialog.findViewById(R.id.textinfo);
      TextView preferPriceV = (TextView)  dialog.findViewById(R.id.preferPrice);
      TextView baPreferPriceV = (TextView)  dialog.findViewById(R.id.baPreferPrice);
      TextView priceV = (TextView)  dialog.findViewById(R.id.price);

      TextView bawangdouV = (TextView)  dialog.findViewById(R.id.bawangdou);

      TextView xx_numberV = (TextView)  dialog.findViewById(R.id.xx_number);
      TextView xx_numberV2 = (TextView)  dialog.findViewById(R.id.xx_number2);
      TextView huotextV = (TextView)  dialog.findViewById(R.id.huotext);
      TextView zongsongdouV = (TextView)  dialog.findViewById(R.id.zongsongdou);
      textnameV.setText(entity.title);
      textinfoV.setText(entity.description);
      // payType decides which price rows show. "2" hides huoll and the second original-price line.
      // "1" hides bwdll and huotext and shows xx_number2. Any other value, null included, shows
      // both rows and hides xx_number2.
      if("2".equals(entity.payType)){
        dialog.findViewById(R.id.huoll).setVisibility(View.GONE);
        xx_numberV2.setVisibility(View.GONE);
      }else if("1".equals(entity.payType)) {
        dialog.findViewById(R.id.bwdll).setVisibility(View.GONE);
        huotextV.setVisibility(View.GONE);
        xx_numberV2.setVisibility(View.VISIBLE);

      }else {
        dialog.findViewById(R.id.huoll).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.bwdll).setVisibility(View.VISIBLE);
        xx_numberV2.setVisibility(View.GONE);
      }
      // Values are joined into the text as they are, so a null field prints as null, for example
      // 原价：null元.
      baPreferPriceV.setText(entity.baPreferPrice+"霸王豆");
      preferPriceV.setText("¥"+entity.preferPrice+" +");
      priceV.setText("¥"+entity.price);
      xx_numberV.setText("原价："+entity.marketeprice+"元");
      xx_numberV2.setText("原价："+entity.marketeprice+"元");
      zongsongdouV.setText("赠"+entity.happyBean+"霸王豆");
      // For any shareType other than "1" or "2", bawangdou keeps its layout text.
      if("1".equals(entity.shareType)){
        bawangdouV.setText("");
      }else if("2".equals(entity.shareType)){
        bawangdouV.setText("仅限到店专享");
      }

      ImageView erweimaV = (ImageView)dialog.findViewById(R.id.erweima);
      imgeV = (ImageView) dialog.findViewById(R.id.imge);
      // 二维码
      Bitmap logoBm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_hua);

      // The QR code encodes entity.url at 110dp square with the logo overlaid; a null result is
      // passed to setImageBitmap, which leaves the view empty.
      Bitmap ercodeBitmap = QRCodeUtil.createQRImage(entity.url, DisplayUtil.dip2px(mContext, 110),
        DisplayUtil.dip2px(mContext, 110), logoBm);
      erweimaV.setImageBitmap(ercodeBitmap);
      // The corner radius is 10dp converted to pixels.
      CornerTransform transformation = new CornerTransform(mContext, DisplayUtil.dip2px(mContext, 10));
      //只是绘制左上角和右上角圆角
      transformation.setExceptCorner(false, false, true, true);
      //加载图片
      Glide.with(mContext)
        .load(entity.bitmapUrl)
        .asBitmap()
        .skipMemoryCache(true)
        .placeholder(R.drawable.launcher)
        .error(R.drawable.launcher)
        .transform(transformation).into(imgeV);

      dialog.findViewById(R.id.xx_dialog).setOnClickListener(clickListener);
      // Both original-price lines get the strike-through whether or not the payType branch left
      // them visible.
      TextView xx_number = (TextView) dialog.findViewById(R.id.xx_number);
      // Strike-through is added to the paint's flags, keeping anti-aliasing and the others.
      xx_number.getPaint().setFlags(xx_number.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
      TextView xx_number2 = (TextView) dialog.findViewById(R.id.xx_number2);
      xx_number2.getPaint().setFlags(xx_number2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

    } else {
      dialog.show();
    }
  }

  /**
   * Runs weChatShare with flag after shareCommonHandle has tried to load entity.bitmap.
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

    // Passes the entity through directly without preloading a bitmap.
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
   * Keeps a single progress dialog and resets its tip each time; show() is only called when it is
   * hidden, so calls do not stack.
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
   * result is stored first, so the callback sees it. A failed download leaves it null and the next
   * call retries.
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
   * Returns the decoded image, or null when the status is not 200, an IOException is thrown, or
   * the bytes do not decode. It blocks on the network, so callers run it off the UI thread.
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
      // Runs on every path, so the connection is released whether the fetch succeeds or fails.
      if (conne != null) {
        conne.disconnect();
      }
    }
    return null;
  }
}
