/*
 * Reuses SelectPictureDialog with the select_video_dialog layout, so pick_video reports 1 and
 * every other item, such as cancel, reports 2.
 */
package com.gl365.android.sale.ui;

import android.app.Activity;
import android.view.View;

import com.gl365.android.sale.R;

import org.apache.cordova.CallbackContext;

/**
 * 选择视频：1 从相册选择视频，2 取消
 */
public class SelectVideoDialog extends SelectPictureDialog {

    public SelectVideoDialog(Activity activity, CallbackContext callbackContext) {
        super(activity, callbackContext, R.layout.select_video_dialog);
    }

    @Override
    protected int positionOf(View v) {
        return v.getId() == R.id.pick_video ? 1 : 2;
    }
}
