/*
 * Builds a non-cancelable dialog, centered and full screen width, in the constructor. It has two
 * buttons and two text links. The buttons close the dialog and report true (okbt) or false
 * (nonobt) through ResultOnclick.onclick. The links pass a fixed URL to onclickurl and leave the
 * dialog open, so the user can read the page and come back to choose.
 */
package com.gl365.android.sale.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gl365.android.sale.R;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.util.DisplayUtil;

/**
 * 上报权限提示弹框
 */
public class FirstPrivacyDialog implements View.OnClickListener {
	
	/**
	 * Passed to the Dialog and to DisplayUtil; no Activity-specific call is made on it here.
	 */
	private Activity mContext;
	private Dialog dialog;
	private ResultOnclick resultOnclick;
	
	public FirstPrivacyDialog(Activity mContext,ResultOnclick resultOnclick) {
		super();
		this.mContext = mContext;
		this.resultOnclick=resultOnclick;
		initView();
	}
	
	private void initView() {
		if (dialog==null) {
			dialog=new Dialog(mContext, R.style.dialog_custom);
			
			dialog.setContentView(R.layout.first_privacy_dialog);
			// The back key and outside taps cannot close it, so a button or dismiss() is required.
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			assert window != null;
			WindowManager.LayoutParams lp = window.getAttributes();  //对应属性如type、Gravity等
			lp.width = Constants.SCREEN_WIDTH;    //对应WindowManager.LayoutParams的各种成员属性的赋值
			lp.gravity=Gravity.CENTER;
			lp.x=0;
			// Shifts the centered dialog 22 dp along the y axis.
			lp.y= DisplayUtil.dip2px(mContext, 22);
			window.setAttributes(lp);
		}
		
		TextView ysxytextV= (TextView) dialog.findViewById(R.id.ysxytext);
		TextView nonobtV= (TextView) dialog.findViewById(R.id.nonobt);
		TextView okbtV= (TextView) dialog.findViewById(R.id.okbt);
		TextView ysxytextyhV= (TextView) dialog.findViewById(R.id.ysxytextyh);
		
		ysxytextyhV.setOnClickListener(this);
		ysxytextV.setOnClickListener(this);
		nonobtV.setOnClickListener(this);
		okbtV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The link cases do not dismiss, so the dialog stays up behind whatever the listener
		// opens.
		case R.id.ysxytextyh: 
			resultOnclick.onclickurl("https://h5.example/server/sprotocol.html");
			break;
		case R.id.ysxytext: //隐私政策相关链接
			resultOnclick.onclickurl("https://h5.example/server/sprivacyPolicy.html");
			break;
		case R.id.nonobt: 
			dialog.dismiss();
			resultOnclick.onclick(false);
			break;
		// The dialog is closed before the listener receives true.
		case R.id.okbt:
			dialog.dismiss();
			resultOnclick.onclick(true);
			break;
		
		}
		
	}
	
	public void show(){
		dialog.show();
	}
	public void dismiss(){
		dialog.dismiss();
	}
	
	public interface ResultOnclick {
		void onclick(boolean isokclick);
		/**
		 * Receives one of the two fixed URLs chosen by which link was tapped.
		 */
		void onclickurl(String url);
	}
}
