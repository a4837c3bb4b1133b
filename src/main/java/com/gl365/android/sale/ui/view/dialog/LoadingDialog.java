/*
 * Shows a loading dialog whose layout comes from dia_loading, with a red-tinted progress bar and a
 * caller-supplied message. setMessage only stores the text, and onStart copies it into the label,
 * so the message must be set before the dialog starts. canceledOnTouchOutside reports false to the
 * base class, and the remaining hooks are left empty.
 */
package com.gl365.android.sale.ui.view.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gl365.android.sale.R;

public class LoadingDialog extends BaseDialog {
	/**
	 * Message shown under the progress bar; it is read only in onStart, so changing it afterwards
	 * has no visible effect until the dialog starts again.
	 */
	String text;

	public LoadingDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	protected void onStart() {
		super.onStart();
		ProgressBar loadingImageView = findViewById(R.id.loadingImageView);
		// setProgressTintList needs API 21, which is why onStart carries the RequiresApi
		// annotation.
		loadingImageView.setProgressTintList(ColorStateList.valueOf(Color.RED));
		TextView loadingtext = findViewById(R.id.loadingtext);
		// A null message leaves the label empty.
		loadingtext.setText(text);
	}
	public void setMessage(String s){
		this.text = s;
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.dia_loading;
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected boolean canceledOnTouchOutside() {
		return  false;
	}

	@Override
	public void onClick(View v) {

	}
}
