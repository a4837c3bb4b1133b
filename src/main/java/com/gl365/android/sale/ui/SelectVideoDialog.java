package com.gl365.android.sale.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.gl365.android.sale.R;

import org.apache.cordova.CallbackContext;

/**
 * 选择视频：1 从相册选择视频，2 取消
 */
public class SelectVideoDialog implements View.OnClickListener {

    private final Dialog dialog;
    private final CallbackContext callbackContext;
    private OnSelectedListener onSelectedListener;

    public SelectVideoDialog(Activity activity, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.setContentView(R.layout.select_video_dialog);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.pick_video).setOnClickListener(this);
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void showDialog(Activity activity) {
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void onClick(View v) {
        if (onSelectedListener != null) {
            onSelectedListener.OnSelected(v, v.getId() == R.id.pick_video ? 1 : 2);
        }
    }

    public interface OnSelectedListener {
        void OnSelected(View v, int position);
    }
}
