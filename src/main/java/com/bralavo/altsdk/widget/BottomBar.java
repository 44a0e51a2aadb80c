/*
 * Tab bar whose direct children are each a LinearLayout holding a Button first and optionally a
 * TextView label second. Every layout pass tags each button with its position and its label, and
 * installs a click listener on each item. A click or setSelect moves the single selection held in
 * mark: the old button is re-enabled and its label set to the normal color, the new one is
 * disabled and its label set to the selected color, then BottomBarClick receives the index. Both
 * colors come from XML attributes read once in init.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavo.altsdk.until.Config;

import loan.kmmob.com.altsdk.R;

public class BottomBar extends LinearLayout {

    public BottomBar(Context context) {
        super(context);
        init(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Currently selected button, null until the first selection; the selected button is kept
     * disabled, which is how it shows as chosen.
     */
    Button mark = null;
    /**
     * Label color for unselected items.
     */
    int text_color_n;
    /**
     * Label color for the selected item.
     */
    int text_color_d;
    Context context;

    void init(Context context, AttributeSet attrs) {
        this.context = context;
        // With a null AttributeSet, as from the one-argument constructor, the colors fall back to
        // GRAY and RED below.
        TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        text_color_n = ts.getColor(R.styleable.BottomBar_text_color_n, Color.GRAY);
        text_color_d = ts.getColor(R.styleable.BottomBar_text_color_d, Color.RED);
        // The TypedArray must be recycled once all values are read.
        ts.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, so tags and listeners are reapplied each time and an index
        // always matches the item's current position.
        int count = this.getChildCount();
        //初始化 各个child
        for (int i = 0; i < count; i++) {
            // Each direct child must be a LinearLayout or the cast throws ClassCastException.
            LinearLayout bottomBarLayOut = (LinearLayout) this.getChildAt(i);

            int chCount = bottomBarLayOut.getChildCount();
            if (chCount >= 0) {
                final Button bt = (Button) bottomBarLayOut.getChildAt(0);
                // Stored on the button so the click listener can report the position without
                // searching the children.
                bt.setTag(R.id.bottom_bar_index, i);
                if (chCount > 1) {
                    TextView tv = (TextView) bottomBarLayOut.getChildAt(1);
                    // Skips the selected button so a later layout does not reset its highlight to
                    // the normal color.
                    if (bt != mark)
                        tv.setTextColor(text_color_n);
                    // Links the label to its button so a selection change can recolor it later.
                    bt.setTag(R.id.bottom_bar_connect, tv);
                }

                bottomBarLayOut.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener sits on the item container, so v is the LinearLayout and
                        // its first child is the button.
                        Button mybt = (Button) ((LinearLayout) v).getChildAt(0);
                        // Clicking the item that is already selected does nothing and fires no
                        // callback.
                        if (mybt != mark) {
                            int index = (int) mybt.getTag(R.id.bottom_bar_index);
                            if (mark != null) {
                                mark.setEnabled(true);
                                ((TextView) mark.getTag(R.id.bottom_bar_connect)).setTextColor(text_color_n);
                            }
                            mark = mybt;
                            mark.setEnabled(false);
                            ((TextView) mark.getTag(R.id.bottom_bar_connect)).setTextColor(text_color_d);
                            // The tag argument is always empty here.
                            if (bottomBarClick != null)
                                bottomBarClick.click(index, "");
                            if (Config.isDebug)
                                Log.v("bottom_bar", mybt.getTag(R.id.bottom_bar_index) + "");
                        }
                    }
                });
            }
        }
    }

    public interface BottomBarClick {
        public void click(int index, String tag);
    }

    BottomBarClick bottomBarClick;

    public void setBottomBarClick(BottomBarClick bottomBarClick) {
        this.bottomBarClick = bottomBarClick;
    }

    /**
     * Same selection change as a click but by position, and it also fires BottomBarClick, so
     * listeners see selections made from code as well as by touch.
     */
    public void setSelect(int i) {
        final Button mybt = (Button) ((LinearLayout) this.getChildAt(i)).getChildAt(0);
        // Selecting the current item is a no-op with no callback.
        if (mybt != mark) {
            if (mark != null) {
                mark.setEnabled(true);
                ((TextView) mark.getTag(R.id.bottom_bar_connect)).setTextColor(text_color_n);
            }
            mark = mybt;
            mark.setEnabled(false);
            ((TextView) ((LinearLayout) this.getChildAt(i)).getChildAt(1)).setTextColor(text_color_d);
            if (bottomBarClick != null)
                bottomBarClick.click(i, "");
            if (Config.isDebug)
                Log.v("bottom_bar", i + "");
        }
    }

    //移除其中某一个
    public void removeChild(int index) {
        // removeViewAt requests a layout, after which onLayout re-tags the remaining items with
        // their new positions.
        this.removeViewAt(index);
        this.postInvalidate();
    }

    //修改 text值
    public void setBottomtext(int index, String text) {
        LinearLayout bottomBarLayOut = (LinearLayout) this.getChildAt(index);
        // The item at index must have a TextView as its second child.
        TextView tv = (TextView) bottomBarLayOut.getChildAt(1);
        tv.setText(text);
    }
}
