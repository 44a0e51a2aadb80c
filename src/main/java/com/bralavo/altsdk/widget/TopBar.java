/*
 * Title bar that inflates R.layout.top_bar into itself and configures it from XML attributes:
 * title text, size and color, background color, texts and visibility of the side buttons. Three
 * buttons all report to one TopBarLisener; the back button and the text-bearing left button both
 * call back(), and the right button calls more(). After creation only the title and the right
 * button's visibility can be changed.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import loan.kmmob.com.altsdk.R;

public class TopBar extends RelativeLayout {
    public TopBar(Context context) {
        super(context);
        init(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    TextView tvTitle;
    /**
     * btBack and btLeft are alternatives on the left side; setting lefttext hides btBack and shows
     * btLeft.
     */
    Button btBack, btLeft, btMore;

    void init(Context context, AttributeSet attrs) {
        TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        String title = ts.getString(R.styleable.TopBar_titleName);
        String right_text = ts.getString(R.styleable.TopBar_righttext);
        String left_text = ts.getString(R.styleable.TopBar_lefttext);
        // Raw ints that must be one of View's visibility constants, VISIBLE by default.
        int rightVisibility = ts.getInt(R.styleable.TopBar_rightvisable, View.VISIBLE);
        int leftVisibility = ts.getInt(R.styleable.TopBar_leftvisable, View.VISIBLE);
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.top_bar, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Size is applied in pixels; the default is 18sp converted, e.g. 36 px at a font scale of
        // 2.0, truncated to an int.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.getDimensionPixelSize(R.styleable.TopBar_titleSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
        tvTitle.setTextColor(ts.getColor(R.styleable.TopBar_titleColor, Color.WHITE));
        btBack = (Button) view.findViewById(R.id.bt_back);
        btMore = (Button) view.findViewById(R.id.bt_more);
        btLeft = (Button) view.findViewById(R.id.bt_left);
        RelativeLayout llTop = (RelativeLayout) view.findViewById(R.id.ll_top);
        // topbg overrides this fallback background color.
        llTop.setBackgroundColor(ts.getColor(R.styleable.TopBar_topbg, 0x00000FFF));
        if (title != null)
            tvTitle.setText(title);
        if (right_text != null)
            btMore.setText(right_text);
        btMore.setVisibility(rightVisibility);
        // Applied before the lefttext check, so a left text overrides leftvisable by hiding btBack
        // and showing btLeft.
        btBack.setVisibility(leftVisibility);
        if (left_text != null) {
            btBack.setVisibility(View.GONE);
            btLeft.setVisibility(View.VISIBLE);
            btLeft.setText(left_text);
        }
        // Recycled only after every attribute has been read.
        ts.recycle();

        btBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, so every handler checks for null.
                if (topBarLisener != null)
                    topBarLisener.back();
            }
        });

        btMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topBarLisener != null)
                    topBarLisener.more();
            }
        });

        btLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text left button reports back(), the same as btBack.
                if (topBarLisener != null)
                    topBarLisener.back();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void disToggleRightVisable() {
        // Hiding uses INVISIBLE so the button keeps its space; any state other than VISIBLE, GONE
        // included, becomes VISIBLE.
        if (btMore.getVisibility() == View.VISIBLE) {
            btMore.setVisibility(View.INVISIBLE);
        } else {
            btMore.setVisibility(View.VISIBLE);
        }
    }

    TopBarLisener topBarLisener = null;

    public void setTopBarLisener(TopBarLisener topBarLisener) {
        this.topBarLisener = topBarLisener;
    }


    public interface TopBarLisener {
        public void back();

        public void more();
    }
}
