/*
 * Serves as a headless crop step for UCrop: reads the input and output URIs and the aspect-ratio
 * and max-size extras from the launching intent. It decodes the input, center-crops it to the
 * ratio and shrinks it to fit the max size, then writes it to the output URI as JPEG at quality
 * 90. It returns RESULT_OK with the output URI, or RESULT_CANCELED if any step throws, and
 * finishes within onCreate without showing any UI.
 */
package com.gl365.android.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.kevin.crop.UCrop;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 按 UCrop 给出的宽高比居中裁剪，缩小到最大尺寸以内，写入输出Uri后返回
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input);
             OutputStream out = getContentResolver().openOutputStream(output)) {
            // If the stream is not an image, decodeStream yields null, crop then throws a
            // NullPointerException, and the catch below reports RESULT_CANCELED.
            Bitmap source = BitmapFactory.decodeStream(in);
            // A missing ratio extra defaults to 1, so the crop is square, and a missing max size
            // defaults to 0, which turns off scaling in crop.
            Bitmap cropped = crop(source, intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        // Finishing runs on both the success and failure paths, so the caller always gets the
        // result set just above.
        finish();
    }

    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxX, int maxY) {
        int width = source.getWidth(), height = source.getHeight();
        // Tries the full width first, then takes the full height if the derived height is too
        // tall. Example: a 4000x3000 source at 1:1 gives cropH 4000, which is over 3000, so the
        // crop becomes 3000x3000.
        int cropW = width, cropH = Math.round(width * ratioY / ratioX);
        if (cropH > height) {
            cropH = height;
            cropW = Math.round(height * ratioX / ratioY);
        }
        // Offsets center the crop. In the 4000x3000 example x is (4000-3000)/2 = 500 and y is 0.
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
        // Scales only when both limits are positive and one is exceeded. For 3000x3000 with max
        // 800x800, scale = 0.2667, giving 800x800. Math.max keeps each side at least 1 pixel.
        if (maxX > 0 && maxY > 0 && (cropW > maxX || cropH > maxY)) {
            float scale = Math.min((float) maxX / cropW, (float) maxY / cropH);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropW * scale)), Math.max(1, Math.round(cropH * scale)), true);
        }
        return cropped;
    }
}
