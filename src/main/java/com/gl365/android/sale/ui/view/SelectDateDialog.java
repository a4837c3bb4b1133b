/*
 * A bottom-anchored dialog with year, month and day WheelView columns, preset to today and
 * returning the chosen date as three strings through OnSelcetDateListener on submit. yearIndex,
 * monthIndex and dayIndex are shared state. The year and month listeners rebuild the day list for
 * the new month length and clamp dayIndex, and onClick reads all three. Wheel positions become
 * list indices by subtracting offset.
 */
package com.gl365.android.sale.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gl365.android.sale.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectDateDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = SelectDateDialog.class.getSimpleName();

    private OnSelcetDateListener mListener;

    /**
     * The upper bound is raised in steps of 10 during init until today's year is in yearList.
     */
    private int yearStart = 1990, yearEnd = 2099;

    /**
     * Field initializers run before the constructor body, so yearList and monthList exist when
     * init runs; dayList is filled there.
     */
    private List<String> yearList = createList(yearStart, yearEnd),
            monthList = createList(1, 12), dayList = null;

    //设置选择器选中的默认值
    private int yearIndex = 0, monthIndex = 0, dayIndex = 0;

    /**
     * The padding passed to each wheel. Listeners subtract it from selectedIndex, so with offset 1
     * a selectedIndex of 1 maps to list element 0.
     */
    private int offset = 1;

    public SelectDateDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.select_date_layout);
        findViewById(R.id.submit_done).setOnClickListener(this);

        // The pattern zero-pads month and day, so they go through Integer.valueOf before
        // searching: "05" becomes "5" to match the unpadded list entries.
        String[] date = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");

        // Repeats until today's year is found, widening the year range by 10 each time.
        while ((yearIndex = search(yearList, date[0])) == -1) {
            yearEnd += 10;
            yearList = createList(yearStart, yearEnd);
        }
        monthIndex = search(monthList, "" + Integer.valueOf(date[1]));
        // The day list must match today's month and year before the day index can be found in it.
        dayList = createDayList(Integer.valueOf(date[0]), Integer.valueOf(date[1]));
        dayIndex = search(dayList, "" + Integer.valueOf(date[2]));

        final WheelView yearWheel = (WheelView) findViewById(R.id.wheel_view_wv);
        yearWheel.setOffset(offset);
        yearWheel.setItems(yearList);
        yearWheel.setSeletion(yearIndex);
        final WheelView monthWheel = (WheelView) findViewById(R.id.wheel_view_wv2);
        monthWheel.setOffset(offset);
        monthWheel.setItems(monthList);
        monthWheel.setSeletion(monthIndex);
        final WheelView dayWheel = (WheelView) findViewById(R.id.wheel_view_wv3);
        dayWheel.setOffset(offset);
        dayWheel.setItems(dayList);
        dayWheel.setSeletion(dayIndex);

        // Year changes matter for February. Days are rebuilt from the new year and current month,
        // and dayIndex is clamped to the last day. For example, index 28 (the 29th) becomes 27
        // when moving from 2000 to 1999.
        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                yearIndex = selectedIndex - offset;
                dayList = createDayList(Integer.valueOf(item), Integer.valueOf(monthList.get(monthIndex)));
                if (dayIndex >= dayList.size()) {
                    dayIndex = dayList.size() - 1;
                }
                dayWheel.setItems(dayList);
                dayWheel.setSeletion(dayIndex);
                dayWheel.setItemColor(dayIndex);
            }
        });

        // Uses the stored yearIndex for the year. Moving from a 31-day month to a 30-day one
        // clamps dayIndex from 30 to 29.
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                monthIndex = selectedIndex - offset;
                dayList = createDayList(Integer.valueOf(yearList.get(yearIndex)), Integer.valueOf(item));
                if (dayIndex >= dayList.size()) {
                    dayIndex = dayList.size() - 1;
                }
                dayWheel.setItems(dayList);
                dayWheel.setSeletion(dayIndex);
                dayWheel.setItemColor(dayIndex);
            }
        });

        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                // A day change affects no other column, so only its index is stored.
                dayIndex = selectedIndex - offset;
            }
        });

        // 设置显示位置为底部
        Window localWindow = getWindow();
        // Anchors the dialog to the bottom edge at full width, dimming the screen behind it to
        // 0.4.
        WindowManager.LayoutParams params = localWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.4f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        localWindow.setAttributes(params);
    }

    /**
     * 生成数字列表
     */
    private List<String> createList(int start, int end) {
        List<String> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {

            list.add("" + i);
        }
        return list;
    }

    /**
     * 生成day列表
     */
    private List<String> createDayList(int year, int month) {
        // Also assigns the dayList field as a side effect. A month outside 1–12 leaves it
        // unchanged and returns the previous list. Leap rule: 1900 gives 28 days (divisible by
        // 100, not by 400), 2000 gives 29.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dayList = createList(1, 31);
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dayList = createList(1, 30);
                break;
            case 2:
                boolean isLeap = (year % 4 == 0 && year % 100 != 0) ||
                        year % 400 == 0;
                dayList = createList(1, isLeap ? 29 : 28);
                break;
        }
        return dayList;
    }

    /**
     * 在列表中搜索item
     */
    private int search(List<String> list, String item) {
        // Linear scan by exact string equality; returns the first match, or -1 when nothing
        // matches.
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (s.equals(item)) {

                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_done:
                // 确定
                if (mListener != null) {
                    // Values are unpadded list strings, so July arrives as "7", not "07".
                    String[] date = new String[]{yearList.get(yearIndex), monthList.get(monthIndex), dayList.get(dayIndex)};
                    mListener.onSelectDate(date);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                break;
        }
    }

    public void setmListener(OnSelcetDateListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives year, month and day in that order, as three strings.
     */
    public interface OnSelcetDateListener {
        void onSelectDate(String[] date);
    }
}
