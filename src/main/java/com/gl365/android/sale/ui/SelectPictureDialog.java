/*
 * Shows a non-cancelable bottom sheet whose clickable items are the direct children of
 * select_items in the given layout. Every click goes through positionOf to get an index, and the
 * index is passed to the OnSelectedListener along with the view. showDialog stretches the window
 * to the full screen width and pins it to the bottom. Subclasses change the layout through the
 * protected constructor and change the mapping by overriding positionOf.
 */
package com.gl365.android.sale.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gl365.android.sale.R;

import org.apache.cordova.CallbackContext;

/**
 * 选择图片来源：0 拍照，1 从相册选择，2 取消
 */
public class SelectPictureDialog implements View.OnClickListener {

    private final Dialog dialog;
    private OnSelectedListener onSelectedListener;

    public SelectPictureDialog(Activity activity, CallbackContext callbackContext) {
        this(activity, callbackContext, R.layout.select_picture_dialog);
    }

    /**
     * 布局中 select_items 下的每一项都是可选项
     */
    protected SelectPictureDialog(Activity activity, CallbackContext callbackContext, int layoutResId) {
        dialog = new Dialog(activity, R.style.custom_dialog_style);
        dialog.setContentView(layoutResId);
        // With cancel turned off, the back key does not close the sheet, so the listener has to
        // call dismissDialog.
        dialog.setCancelable(false);
        // The layout must contain a ViewGroup with id select_items. Only its direct children get
        // the click listener, not deeper descendants.
        ViewGroup items = (ViewGroup) dialog.findViewById(R.id.select_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setOnClickListener(this);
        }
    }

    public void showDialog(Activity activity) {
        dialog.show();
        // The attributes are changed after show and then written back: width becomes the display
        // width in pixels and gravity becomes bottom.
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

    protected int positionOf(View v) {
        // Any view other than take_photo or pick_photo, including the cancel item, maps to 2.
        return v.getId() == R.id.take_photo ? 0 : v.getId() == R.id.pick_photo ? 1 : 2;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (onSelectedListener != null) {
            onSelectedListener.OnSelected(v, positionOf(v));
        }
    }

    public interface OnSelectedListener {
        void OnSelected(View v, int position);
    }
}
