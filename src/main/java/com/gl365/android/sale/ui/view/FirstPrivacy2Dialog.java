/*
 * Builds a non-cancelable dialog, centered and full screen width, in the constructor, so show and
 * dismiss can be called right away. It reports which of its two buttons was tapped through
 * ResultOnclick.onclick: true for okbt, false for nonobt.
 */
package com.gl365.android.sale.ui.view;

import android.app.Dialog;
import android.content.Context;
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
public class FirstPrivacy2Dialog implements View.OnClickListener {
	
	private Context mContext;
	private Dialog dialog;
	private ResultOnclick resultOnclick;
	
	public FirstPrivacy2Dialog(Context mContext,ResultOnclick resultOnclick) {
		super();
		this.mContext = mContext;
		this.resultOnclick=resultOnclick;
		initView();
	}
	
	private void initView() {
		if (dialog==null) {
			dialog=new Dialog(mContext, R.style.dialog_custom);
			
			dialog.setContentView(R.layout.first_privacy2_dialog);
			// The back key and outside taps cannot close it, so the only ways out are a button or
			// dismiss().
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			assert window != null;
			WindowManager.LayoutParams lp = window.getAttributes();  //对应属性如type、Gravity等
			lp.width = Constants.SCREEN_WIDTH;    //对应WindowManager.LayoutParams的各种成员属性的赋值
			lp.gravity=Gravity.CENTER;
			lp.x=0;
			// Shifts the centered dialog 52 dp along the y axis.
			lp.y= DisplayUtil.dip2px(mContext, 52);
			window.setAttributes(lp);
		}
		TextView nonobtV= (TextView) dialog.findViewById(R.id.nonobt);
		TextView okbtV= (TextView) dialog.findViewById(R.id.okbt);
		
		
		nonobtV.setOnClickListener(this);
		okbtV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nonobt: 
			// The dialog is closed before the listener runs, for both buttons.
			dialog.dismiss();
			resultOnclick.onclick(false);
			break;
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
	
	/**
	 * Nothing here calls onclickurl. Implementers still have to provide it.
	 */
	public interface ResultOnclick {
		void onclick(boolean isokclick);
		void onclickurl();
	}
}
