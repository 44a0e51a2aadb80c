/*
 * Vertical text ticker built on TextSwitcher. It is its own view factory and creates single-line
 * grey 13-unit TextViews. Its in and out animations translate by the view's own height, so each
 * setText swaps texts with a 500 ms slide.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line ticker: each setText slides the old text up and out and the new one in from below.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Incoming text moves from one full height below (1) to rest (0). Outgoing text moves from
        // rest to one height above (-1).
        setInAnimation(anim(1, 0));
        setOutAnimation(anim(0, -1));
    }

    Animation anim(float from, float to) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        a.setDuration(500);
        return a;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor("#666666"));
        // setTextSize(float) reads 13 as scaled pixels (sp).
        tv.setTextSize(13);
        return tv;
    }
}
