/*
 * Lays views out off-screen at a fixed width, draws them into bitmaps on a white background, and
 * saves bitmaps as JPEG files in the app's external pictures folder. A detached view should be
 * laid out with one of the layout methods before it is drawn; loadBitmapFromView falls back to
 * screen width when the view has no size yet.
 */
package com.nordnetab.chcp.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.gl365.android.sale.util.DisplayUtil;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把未挂到窗口上的view排版并绘制成图片
 */
public class ViewToImgUtil {

    /**
     * 以屏幕宽度排版，高度自适应
     */
    public static void layoutView2(Context context, View view) {
        layout(view, ScreenUtils.getScreenWidth(context));
    }

    /**
     * 以410dp宽度排版（素材海报），高度自适应
     */
    public static void layoutView410(Context context, View view) {
        layout(view, DisplayUtil.dip2px(context, 410));
    }

    private static void layout(View view, int width) {
        // EXACTLY fixes the width, while UNSPECIFIED lets the view take the height its content
        // needs; layout then places it at the origin with the measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static Bitmap loadBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // A view that is 720 wide but 0 high is laid out again at max(720, screen width); a
            // view with no width uses the screen width.
            layout(view, Math.max(view.getWidth(), ScreenUtils.getScreenWidth(view.getContext())));
        }
        // createBitmap rejects a zero dimension, so the height is kept at 1 or more.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent areas white in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 已显示的view（如弹框中的海报）直接绘制
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        return loadBitmapFromView(view);
    }

    public static File saveBitmapToSdCard(Context context, Bitmap bitmap, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name gets ".jpg" appended. The File is returned even when ImageFactory.storeImage
        // could not open the path.
        File file = new File(dir, name + ".jpg");
        try {
            ImageFactory.storeImage(bitmap, file.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return file;
    }
}
