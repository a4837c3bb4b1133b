/*
 * Renders text as a QR bitmap of the requested pixel size, with an optional logo stamped in the
 * middle. ZXing encodes the content into a bit matrix, each matrix cell is copied into an ARGB
 * pixel array, the array fills a new Bitmap, and the logo is drawn over that bitmap last. Empty
 * content, non-positive sizes and encoding failures all give null instead of a bitmap.
 */
package com.gl365.android.sale.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 生成中间带logo的二维码，内容为空或无法编码时返回null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        if (TextUtil.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Error correction level H keeps the code readable with part of it covered, which the
            // centred logo needs; margin 1 leaves a quiet zone one module wide.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: with width 300, the cell at x=5, y=2 goes to 2*300+5 = 605;
                    // set cells become opaque black and the rest opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // logo占二维码宽高的五分之一，居中
                int logoW = width / 5, logoH = height / 5;
                // For a 500×500 code the logo is scaled into the 100×100 square from (200,200) to
                // (300,300).
                int left = (width - logoW) / 2, top = (height - logoH) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
