/*
 * Shows a share sheet for a ShareEntity anchored to the bottom of the screen, with WeChat friend,
 * WeChat moments, image-poster, copy-link and cancel options. showShareDialog throws unless
 * setShareEntity was called first. It builds the dialog and one shared click listener on the first
 * call and only shows the dialog again on later calls. WeChat shares run in shareCommonHandle,
 * which on a new thread fetches entity.bitmap from entity.bitmapUrl when it is null, with a
 * progress dialog shown during the fetch, then invokes SocialShareManager. The fetched bitmap
 * stays on the entity for reuse.
 */
package com.gl365.android.sale.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gl365.android.sale.MainActivity;
import com.gl365.android.sale.R;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.entity.ShareEntity;
import com.gl365.android.sale.manager.SocialShareManager;
import com.gl365.android.sale.util.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享弹框，同时肯用于分享功能复用
 */

public class CommonShareDialog2 {
	/**
	 * Must be a MainActivity for the image-share option, because the click handler casts it.
	 */
	private Activity mContext;
	private Dialog dialog;
	private ShareEntity entity;
	/**
	 * 进度条
	 */
	private GLProgressDialog mProgressDialog;
	
	public CommonShareDialog2(Activity context){
		mContext = context;
	}
	
	public void setShareEntity(ShareEntity entity){
		this.entity = entity;
	}
	
	public void showShareDialog() throws RuntimeException{
		if(entity == null)throw new RuntimeException("未初始化分享内容！");
		// The sheet is built once. Later calls reuse its listener, which reads whichever entity is
		// current.
		if(dialog==null){
			dialog = new Dialog(mContext, R.style.custom_dialog_style);
			dialog.setContentView(R.layout.social_share_layout2);
			dialog.show();
			Window window = dialog.getWindow();
			assert window != null;
			WindowManager.LayoutParams lp = window.getAttributes();  //对应属性如type、Gravity等
			lp.width = Constants.SCREEN_WIDTH;    //对应WindowManager.LayoutParams的各种成员属性的赋值
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);

			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.wx_friend_layout: //微信好友
						wxShare(0);
						break;
					case R.id.wx_pyq_layout: //微信朋友圈
						wxShare(1);
						break;
					case R.id.fenxiangimg: //图片分享
						// Throws ClassCastException if mContext is not a MainActivity.
						MainActivity tasksActivity =((MainActivity)mContext);
						tasksActivity.runOnUiThread(new Runnable() {
							@Override 
							public void run() {
								// isBgHaibao takes priority over the shareType and payType checks
								// below.
								if(entity.isBgHaibao){//保存加载背景海报
									HaibaoImgeShareDialogBgHaibao commonShareDialog=new HaibaoImgeShareDialogBgHaibao(mContext);
									commonShareDialog.setShareEntity(entity);
									commonShareDialog.showShareDialog();
								}else{
									// shareType must be non-null here. Example: shareType "1" with
									// payType "2" falls through to HaibaoImgeShareDialog3, while
									// shareType "0" or payType "" / "0" / "3" selects
									// HaibaoImgeShareDialog.
									if(entity.shareType.equals("0")|| TextUtil.isEmpty(entity.payType) || entity.payType.equals("3") || entity.payType.equals("0")){
										HaibaoImgeShareDialog commonShareDialog=new HaibaoImgeShareDialog(mContext);
										commonShareDialog.setShareEntity(entity);
										commonShareDialog.showShareDialog();
									}else{
										HaibaoImgeShareDialog3 commonShareDialog=new HaibaoImgeShareDialog3(mContext);
										commonShareDialog.setShareEntity(entity);
										commonShareDialog.showShareDialog();
									}
								}
								
							}
						});
						break;
					case R.id.fenxianglink: //复制链接
						ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			            // 将文本内容放到系统剪贴板里。
			            cm.setText(entity.url);
			            Toast.makeText(mContext, "复制成功！", Toast.LENGTH_LONG).show();
						break;
					}

					// share_cancel has no case above; this line alone closes the sheet for it, and
					// it also closes it after every other option.
					dialog.dismiss();

				}
			};
			dialog.findViewById(R.id.wx_friend_layout).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.wx_pyq_layout).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.fenxiangimg).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.fenxianglink).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.share_cancel).setOnClickListener(onClickListener);
		}
		else{
			dialog.show();
		}
	}
	
	/**
	 * 微信分享
	 * @param flag
	 */
	private void wxShare(int flag) {
		shareCommonHandle(new CallBack() {
			@Override
			public void onCall() {
				SocialShareManager.weChatShare(mContext,flag,entity);
				
			}
		});
		
	}
	/**
	 * QQ分享
	 */
	private void qqZoneShare(boolean flag) {
		// Calls the manager directly on the caller's thread, without the bitmap download step.
		SocialShareManager.qqZoneShare(mContext,flag,entity);
	}
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Keeps one progress dialog instance, resets its tip, and avoids a second show while it is
	 * already visible.
	 */
	public void showProgressDialog() {
		if(mProgressDialog==null)
			mProgressDialog = new GLProgressDialog(mContext);

		mProgressDialog.setTips("加载中...");
		if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
		}
	}
	
	private void shareCommonHandle(CallBack mCallBack){
		// A failed download leaves bitmap null. The callback still runs, and the next share
		// retries the download.
		if(entity.bitmap == null){
			showProgressDialog();
			
			new Thread(){
				@Override
				public void run() {
					entity.bitmap = getShareBitmap(entity.bitmapUrl);
					dismissProgressDialog();
					mCallBack.onCall();
				}
			}.start();
		}
		else{
			
			// The callback runs on a worker thread even when the bitmap is already cached.
			new Thread(){
				@Override
				public void run() {
					mCallBack.onCall();
				}
			}.start();
		}
	}

	/**
	 * 获取分享网络图片
	 * @param bitmapUrl
	 * @return
	 */
	public Bitmap getShareBitmap(String bitmapUrl) {
		// Yields null on a non-200 status, any IOException (a malformed URL included), or
		// undecodable bytes. It does network I/O, so it is called only off the main thread here.
		Bitmap cacheBitmap = null;
		HttpURLConnection conn = null;
		try {
			URL url=new URL(bitmapUrl);
			conn=(HttpURLConnection) url.openConnection();
			// Only connecting is limited to 5 seconds. Reading has no timeout.
			conn.setConnectTimeout(5000);
			int responseCode=conn.getResponseCode();
			if (responseCode==HttpURLConnection.HTTP_OK) {
				//获取服务器返回的流信息
				InputStream is=conn.getInputStream();
				
				//在内存中开辟一块空间，获取服务器返回的数据，是一块内存空间
				byte[] buffer=new byte[1024];
				int len=-1;
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				// Buffers the entire response in memory, 1 KB at a time, before decoding it.
				while ((len=is.read(buffer))!=-1) {
					bos.write(buffer, 0, len);
				}
				bos.close();
				is.close();
				//在内存空间里拿数据
				byte[] data=bos.toByteArray();
				cacheBitmap=BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return cacheBitmap;
	}
	
	
	/**
	 * 定义接口
	 *
	 */
	private interface CallBack{
		void onCall();
	}
}
