/*
 * A picker built as a ScrollView over a vertical column of TextViews, each 40dp tall. setItems
 * pads the list with offset blank rows above and below and sizes the view to offset*2+1 rows, so
 * the middle row is the selection. When the finger lifts, settle runs 200 ms later: it snaps to
 * the nearest row, highlights it and reports the padded index and its text to the listener.
 * setOffset must come before setItems, because the padding is built there.
 */
package com.gl365.android.sale.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gl365.android.sale.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：上下各补 offset 个空行，selectedIndex 按补行后的位置计（第一项为 offset）
 */
public class WheelView extends ScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#0288ce");
    private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");

    private final LinearLayout views;
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    /**
     * Default is one blank row at each end, a view three rows tall.
     */
    private int offset = 1;
    /**
     * Padded index; the default 1 points at the first real item when offset is 1.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = DisplayUtil.dip2px(context, 40);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setText(item);
            views.addView(tv);
        }
        // Requires layout params to exist already. Offset 1 gives 3 rows, 120dp.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        // Subtracting offset turns the padded index back into a list position for setItemColor.
        setItemColor(selectedIndex - offset);
    }

    /**
     * 选中列表中的第 position 项
     */
    public void setSeletion(final int position) {
        // position is the index in the unpadded list. Scrolling to position*itemHeight puts it in
        // the middle row, because offset blank rows sit above it. Example: offset 2, position 3
        // gives selectedIndex 5, and padded rows 3 to 7 are visible with row 5 in the middle.
        selectedIndex = position + offset;
        setItemColor(position);
        // Posted so the scroll happens after pending layout.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    /**
     * 选中项高亮
     */
    public void setItemColor(int position) {
        // Child i is a padded index, so the highlighted child is position + offset.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == position + offset ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Waits 200 ms after the finger lifts before reading the scroll position.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    settle();
                }
            }, 200);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 停在最近的一项并回调
     */
    private void settle() {
        // Rounds to the nearest row. With itemHeight 120px, scrollY 170 gives 1.42, so row 1.
        int position = Math.round((float) getScrollY() / itemHeight);
        // Clamps to the real items: the upper bound items.size() - 2*offset - 1 is the last real
        // index.
        position = Math.max(0, Math.min(position, items.size() - offset * 2 - 1));
        smoothScrollTo(0, position * itemHeight);
        selectedIndex = position + offset;
        setItemColor(position);
        if (onWheelViewListener != null) {
            // The listener gets the padded index, so subtract offset to get the list position.
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
