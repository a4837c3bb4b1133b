/*
 * Converts between Bitmaps, Base64 text and files.
 */
package com.gl365.android.sale.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class Base64Utils {

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the image round-trips
        // exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP produces a single line with no inserted newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void decodeToFile(String filePath, String base64Code) throws Exception {
        // Overwrites any existing file. I/O and decode errors propagate to the caller.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(Base64.decode(base64Code, Base64.DEFAULT));
        }
    }
}
