/*
 * Null-tolerant visibility setters, a width measurement that works before layout, and typed
 * findViewById shorthands for activities and views.
 */
package com.gl365.android.sale.util;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

    /**
     * 显示
     */
    public static void showView(View v) {
        // Null views are ignored, and visibility is only set when it would change.
        if ((v != null) && (v.getVisibility() != View.VISIBLE)) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏采用占位的形式不会改变layout整体布局
     */
    public static void hideView(View v) {
        if ((v != null) && (v.getVisibility() != View.INVISIBLE)) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏不采用占位的形式，改变layout整体布局；用到线性布局中
     */
    public static void goneView(View v) {
        if ((v != null) && (v.getVisibility() != View.GONE)) {
            v.setVisibility(View.GONE);
        }
    }


    /**
     * Measuring with UNSPECIFIED in both directions gives the view's preferred width, ignoring
     * parent constraints, even before the view has been laid out.
     */
    public static int getViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width =view.getMeasuredWidth();
        return width;
    }

    /**
     * T is inferred from the assignment target; a mismatched type fails with ClassCastException at
     * the caller.
     */
    public static <T extends View> T f(Activity context, int id) {
        return context.findViewById(id);
    }
    public static <T extends View> T f(View rootView, int id) {
        return rootView.findViewById(id);
    }

}
