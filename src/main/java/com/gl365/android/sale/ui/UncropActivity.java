/*
 * Lets a UCrop flow skip cropping: returns RESULT_OK with the input URI as the output URI and
 * finishes at once, without reading the image.
 */
package com.gl365.android.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.kevin.crop.UCrop;

/**
 * 不裁剪：把输入图片原样作为 UCrop 的输出返回
 */
public class UncropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, input));
        finish();
    }
}
