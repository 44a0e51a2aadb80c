/*
 * RecyclerView decoration that reserves height pixels below each child in getItemOffsets and
 * paints a rectangle into that gap in onDraw, spanning the list's width inside its padding.
 */
package loan.bralavo.com.loan2.module;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin gray line under each row of a vertical list.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Raw pixels, not dp, so the line looks thinner on denser screens.
     */
    int height = 2;
    Paint paint = new Paint();

    public MyItemDecoration() {
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // getBottom does not include the offset, so the rectangle fills exactly the reserved
            // gap below the child.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
