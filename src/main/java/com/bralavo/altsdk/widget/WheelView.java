/*
 * A ScrollView holding a column of 40dp TextViews: offset blank rows, then the items, then offset
 * blank rows, so the first and last real items can reach the middle slot. The view is sized to
 * 2*offset+1 rows. Every scroll maps y to round(y/itemHeight)+offset and recolors the rows. After
 * a finger lift, settle snaps to the nearest real row and reports it. setOffset must come before
 * setItems, and setItems needs layout params already set.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bralavo.altsdk.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker. The item list is padded with offset blank rows above and below, so
 * onSelected gives the index plus the offset.
 */
public class WheelView extends ScrollView {
    LinearLayout views;
    List<String> items = new ArrayList<>();
    /**
     * Number of blank rows at each end, which is also the number of rows shown above and below the
     * selection.
     */
    int offset = 1;
    /**
     * An index into the padded items list, not into the caller's list.
     */
    int selectedIndex = 1;
    int itemHeight;
    OnWheelViewListener onWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        setVerticalScrollBarEnabled(false);
        // 40dp per row; all the scroll arithmetic divides by this value.
        itemHeight = UiUtils.dip2px(context, 40);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++)
            items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++)
            items.add("");
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setText(item);
            views.addView(tv);
        }
        // Throws if the view has no layout params yet. With offset 1 the view is three rows tall.
        getLayoutParams().height = itemHeight * (offset * 2 + 1);
        // At scroll 0 the first real item sits in the middle slot, so it starts selected.
        selectedIndex = offset;
        refreshColor();
    }

    public void setSeletion(int position) {
        selectedIndex = position + offset;
        refreshColor();
        post(new Runnable() {
            @Override
            public void run() {
                // Scroll y is position*itemHeight because the offset blank rows fill the space
                // above the middle slot. Posting defers the scroll to a later UI-thread task.
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: itemHeight 100px, offset 1, t 260 gives round(2.6) = 3, so selectedIndex is 4
        // in the padded list.
        selectedIndex = Math.round((float) t / itemHeight) + offset;
        refreshColor();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean r = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Snapping runs 150 ms after ACTION_UP, as a delayed task on the UI thread.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    settle();
                }
            }, 150);
        }
        return r;
    }

    void settle() {
        int index = Math.round((float) getScrollY() / itemHeight);
        // Clamps the index to the real items. With 5 items and offset 1, items.size() is 7, so the
        // index stays within 0 to 4.
        index = Math.max(0, Math.min(index, items.size() - offset * 2 - 1));
        smoothScrollTo(0, index * itemHeight);
        // The listener receives the padded index (real position plus offset) and the text stored
        // at that padded slot.
        selectedIndex = index + offset;
        refreshColor();
        if (onWheelViewListener != null && selectedIndex < items.size())
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
    }

    void refreshColor() {
        // Gives one color to the row at selectedIndex and another to every other row.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }
}
