/*
 * Building this object is enough to display it. The constructor creates a centred, untitled
 * Dialog, shows it, then wires its two buttons to this listener. The cancel button only dismisses.
 * The confirm button runs the caller's ResultHandler first and then dismisses. Because the dialog
 * is not cancelable, the back key does not close it, so one of the two buttons is the only way
 * out.
 */
package com.gl365.android.sale.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.gl365.android.sale.R;

public class NotificationSetingDialog implements OnClickListener{
	
	Context context;
	private ResultHandler handler;
	public NotificationSetingDialog(Context context, ResultHandler handler){
		this.context = context;
		this.handler = handler;
		initDialog();
	}

	/**
	 * Has no initializer, so the value assigned by initDialog during the constructor is kept.
	 */
	private Dialog dialog;

	public interface ResultHandler{
		public void handle();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quxiaobt:
			dialog.dismiss();
			break;
		case R.id.tv_ok:
			// The handler runs before dismiss, so it executes while the dialog is still on screen.
			handler.handle();
			dialog.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	private void initDialog(){
		if (dialog == null) {
			dialog = new Dialog(context, R.style.custom_dialog_style);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.notifi_seting_dialog);
			dialog.getWindow().setGravity(Gravity.CENTER);
		}
		dialog.show();
		// Views are looked up after setContentView has run, so both buttons can be found.
		initView();

	}
	
	private void initView(){
		dialog.findViewById(R.id.quxiaobt).setOnClickListener(this);
		dialog.findViewById(R.id.tv_ok).setOnClickListener(this);
	}

}
