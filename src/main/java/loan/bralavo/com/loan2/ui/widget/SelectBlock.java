/*
 * Horizontal single-choice bar. frView builds one equal-width, 8dp-padded TextView per string. A
 * click marks that item with setDefault, then passes its index to the SelectClick listener if one
 * is set. setDefault recolours every child, so at most one looks selected at a time.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralavo.altsdk.tools.UiUtils;

/**
 * A row of choices, one TextView each; the selected one is drawn white on red.
 */
public class SelectBlock extends LinearLayout {

    final int selectText = Color.WHITE;
    final int selectBg = Color.parseColor("#ff3865");
    final int normalText = Color.parseColor("#333333");
    final int normalBg = Color.parseColor("#eeeeee");

    SelectClick selectClick;

    public SelectBlock(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SelectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSelectClick(SelectClick selectClick) {
        this.selectClick = selectClick;
    }

    public void frView(String[] items) {
        removeAllViews();
        int pad = UiUtils.dipToPx(getContext(), 8);
        for (int i = 0; i < items.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            // The loop index is copied into a final local so each listener keeps its own position.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefault(index);
                    if (selectClick != null)
                        selectClick.onClick(index);
                }
            });
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // 8dp margins on both sides leave 16dp between neighbours and 8dp at each edge.
            lp.setMargins(pad, 0, pad, 0);
            addView(tv, lp);
        }
        // A fresh build starts with nothing selected; a later setDefault call can preselect an
        // item.
        setDefault(-1);
    }

    /**
     * Marks the item at index as selected; -1 selects none.
     */
    public void setDefault(int index) {
        // An index outside 0..count-1, such as -1, matches no child, so all children take the
        // normal colours. Each child is cast to TextView, so the row must hold only the views
        // frView adds.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(i == index ? selectText : normalText);
            tv.setBackgroundColor(i == index ? selectBg : normalBg);
        }
    }

    public interface SelectClick {
        void onClick(int index);
    }
}
