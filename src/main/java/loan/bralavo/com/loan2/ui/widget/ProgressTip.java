/*
 * Horizontal row that draws verification progress. frView clears the row, then adds one vertical
 * cell per One in a PtData: a 30dp icon above a 12-unit label in the gray colour, with all cells
 * sharing the width equally. A step shows iconId when its result equals YzDao.UP_SUCCESS or
 * YzDao.CHECK_SUCCESS, and noIconId otherwise.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bralavo.altsdk.tools.UiUtils;

import java.util.List;

import loan.bralavo.com.loan2.dao.YzDao;

/**
 * Row of verification steps: each step's icon (done for results 1 and 2) over its label.
 * gray is set by ProgressTip_ViewBinding.
 */
public class ProgressTip extends LinearLayout {

    int gray;

    public ProgressTip(Context context) {
        super(context);
        initView();
    }

    public ProgressTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        setOrientation(HORIZONTAL);
        ButterKnife.bind(this);
    }

    public void frView(PtData data) {
        // Clearing first lets callers redraw with new data without stacking a second row.
        removeAllViews();
        int size = UiUtils.dipToPx(getContext(), 30);
        for (One one : data.ones) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            boolean done = one.result == YzDao.UP_SUCCESS || one.result == YzDao.CHECK_SUCCESS;
            icon.setImageResource(done ? one.iconId : one.noIconId);
            item.addView(icon, new LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(one.text);
            text.setTextColor(gray);
            text.setTextSize(12);
            item.addView(text);
            // Width 0 with weight 1 splits the row evenly; with four steps, each cell gets a
            // quarter.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public static class PtData {
        int now;
        List<One> ones;

        public PtData(int now, List<One> ones) {
            this.now = now;
            this.ones = ones;
        }
    }

    public static class One {
        int noIconId;
        int iconId;
        int result;
        String text;

        public One(int noIconId, int iconId, int result, String text) {
            this.noIconId = noIconId;
            this.iconId = iconId;
            this.result = result;
            this.text = text;
        }
    }
}
