/*
 * Shows a share sheet for a ShareEntity anchored to the bottom of the screen and routes taps to
 * WeChat, QQ Zone, poster, copy-link or cancel actions. setShareEntity must be called before
 * showShareDialog, which throws otherwise. The dialog and its listener are built on the first
 * call, and later calls only show it again. WeChat shares go through shareCommonHandle: if
 * entity.bitmap is missing, it downloads the image from entity.bitmapUrl on a new thread while a
 * progress dialog shows, then calls SocialShareManager on that thread. The downloaded bitmap is
 * stored on the entity, so later shares of the same entity reuse it.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享弹框，同时肯用于分享功能复用
 */

public class CommonShareDialog {
	/**
	 * Must be a MainActivity for the poster option, because the click handler casts it.
	 */
	private Activity mContext;
	private Dialog dialog;
	private ShareEntity entity;
	/**
	 * 进度条
	 */
	private GLProgressDialog mProgressDialog;
	
	public CommonShareDialog(Activity context){
		mContext = context;
	}
	
	public void setShareEntity(ShareEntity entity){
		this.entity = entity;
	}
	
	public void showShareDialog() throws RuntimeException{
		if(entity == null)throw new RuntimeException("未初始化分享内容！");
		// The sheet is built only once. type2 is read only here, so a later setShareEntity does
		// not change which buttons are visible, although the click handler reads the current
		// entity field.
		if(dialog==null){
			dialog = new Dialog(mContext, R.style.custom_dialog_style);
			dialog.setContentView(R.layout.social_share_layout);
			dialog.show();
			// Window attributes are set after show: full Constants.SCREEN_WIDTH width, anchored at
			// the bottom.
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
					case R.id.qq_zone_layout: //qq空间
						qqZoneShare(false);
						break;
					case R.id.fengxianghaibaoll: //自定义海报分享
						// Throws ClassCastException if mContext is not a MainActivity.
						MainActivity tasksActivity =((MainActivity)mContext);
						tasksActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
								HaibaoImgeShareDialog2 commonShareDialog=new HaibaoImgeShareDialog2(mContext);
								commonShareDialog.setShareEntity(entity);
								commonShareDialog.showShareDialog();
								
							}
						});
						break;
						
					case R.id.fuzhiliangjiell: //复制链接
						ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			            // 将文本内容放到系统剪贴板里。
			            cm.setText(entity.url);
			            Toast.makeText(mContext, "复制成功！", Toast.LENGTH_LONG).show();
						break;
					case R.id.share_cancel: //取消分享
						dialog.dismiss();
						break;
					}

					// Runs after every branch, so each option closes the sheet. For cancel it
					// follows the dismiss above.
					dialog.dismiss();

				}
			};
			dialog.findViewById(R.id.wx_friend_layout).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.wx_pyq_layout).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.qq_zone_layout).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.share_cancel).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.fengxianghaibaoll).setOnClickListener(onClickListener);
			dialog.findViewById(R.id.fuzhiliangjiell).setOnClickListener(onClickListener);
			
			//针对code类型隐藏自定义海报按钮
			if("1".equals(entity.type2)){
				dialog.findViewById(R.id.fengxianghaibaoll).setVisibility(View.GONE);
				dialog.findViewById(R.id.nonovv).setVisibility(View.GONE);
			}else{
				dialog.findViewById(R.id.fengxianghaibaoll).setVisibility(View.GONE);
				dialog.findViewById(R.id.nonovv).setVisibility(View.VISIBLE);
			}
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
		// Unlike wxShare, this calls the manager directly on the caller's thread and does not
		// download a bitmap first.
		SocialShareManager.qqZoneShare(mContext,flag,entity);
	}
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Reuses one progress dialog, resets its tip each time, and shows it only if it is not already
	 * showing.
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
		// If the download fails, bitmap stays null. The callback still runs, and the next share
		// tries the download again.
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
			
			// Runs the callback on a new thread even when the bitmap is cached, so onCall never
			// runs on the caller's thread.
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
		// Returns null on a non-200 response, on any IOException (including a malformed URL), or
		// when the bytes cannot be decoded. It performs blocking network I/O, so callers run it
		// off the main thread.
		Bitmap cacheBitmap = null;
		HttpURLConnection conn = null;
		try {
			URL url=new URL(bitmapUrl);
			conn=(HttpURLConnection) url.openConnection();
			// Only the connect phase has a 5-second limit. No read timeout is set.
			conn.setConnectTimeout(5000);
			int responseCode=conn.getResponseCode();
			if (responseCode==HttpURLConnection.HTTP_OK) {
				//获取服务器返回的流信息
				InputStream is=conn.getInputStream();
				
				//在内存中开辟一块空间，获取服务器返回的数据，是一块内存空间
				byte[] buffer=new byte[1024];
				int len=-1;
				ByteArrayOutputStream bos=new ByteArrayOutputStream();
				// Reads the whole body into memory in 1 KB chunks before decoding.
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
