/*
 * Modal notice built from the download_share_dialog layout, whose download_ok button dismisses it;
 * call showShareDialog to display it.
 */
package com.gl365.android.sale.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gl365.android.sale.R;

/**
 * 提示图片已保存到相册
 */
public class DownLoadShareDialog {

	private final Dialog dialog;

	public DownLoadShareDialog(Context context) {
		dialog = new Dialog(context, R.style.dialog_custom);
		dialog.setContentView(R.layout.download_share_dialog);
		dialog.findViewById(R.id.download_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public void showShareDialog() {
		dialog.show();
	}
}
