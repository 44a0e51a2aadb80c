/*
 * View that draws a filled disc, a ring around it and optional centered text, with sizes and
 * colors taken from XML attributes. onMeasure stores width, height and mainR, the shorter side,
 * which onDraw and onTouchEvent both use to place the circle at (mainR/2, mainR/2). A press inside
 * the disc fires the onCenterClick listener, and settipText swaps the text and redraws.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bralavo.altsdk.tools.UiUtils;
import com.bralavo.altsdk.until.Config;

import loan.kmmob.com.altsdk.R;

public class CycleWave extends View {
    public CycleWave(Context context) {
        super(context);
        initView(context, null);
    }

    public CycleWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CycleWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    Paint ringPaint;
    Paint bgPaint;
    Paint tipPaint;
    String tipTx;
    /**
     * Measured height, also set in onMeasure.
     */
    int height;
    int width;
    /**
     * Shorter of width and height, set in onMeasure; drawing and hit testing are scaled from it.
     */
    int mainR;
    /**
     * Ring stroke width in pixels, 10 when the attribute is unset.
     */
    int twoS;
    RectF rectF;

    private void initView(Context context, AttributeSet attrs) {
        // Stored for the dip-to-pixel conversions in onMeasure.
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CycleWave);
        ringPaint = new Paint();
        bgPaint = new Paint();
        tipPaint = new Paint();
        tipTx = ta.getString(R.styleable.CycleWave_tipText);
        twoS = ta.getDimensionPixelSize(R.styleable.CycleWave_twoS, 10);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring's stroke width equals twoS, which also shrinks the ring radius in onDraw.
        ringPaint.setStrokeWidth(twoS);
        ringPaint.setColor(ta.getColor(R.styleable.CycleWave_twoColor, 0x99FF0000));
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(ta.getColor(R.styleable.CycleWave_waveBg, 0x99FF0000));
        tipPaint.setColor(ta.getColor(R.styleable.CycleWave_tipColor, 0x99FF0000));
        tipPaint.setAntiAlias(true);
        tipPaint.setTextSize(ta.getDimensionPixelSize(R.styleable.CycleWave_tipSize, 10));
        // CENTER alignment makes the x passed to drawText the horizontal middle of the text.
        tipPaint.setTextAlign(Paint.Align.CENTER);
        ta.recycle();
    }

    Context context;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY takes the parent's size; any other mode, AT_MOST included, uses 200dp
        // converted to pixels.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else
            width = UiUtils.dip2px(context, 200);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else
            height = UiUtils.dip2px(context, 200);
        // Example: 600x400 gives mainR 400, center 200 and a disc radius of 400/3 = 133 in integer
        // math.
        mainR = width > height ? height : width;
        rectF = new RectF(twoS, twoS, width - twoS, height - twoS);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = mainR / 2;
        // Disc radius is mainR/3, so its diameter is two thirds of the shorter side.
        canvas.drawCircle(center, center, mainR / 3, bgPaint);
        // With mainR 400 and twoS 10 the ring radius is 130; the 10-pixel stroke spans 125 to 135,
        // straddling the disc edge at 133.
        canvas.drawCircle(center, center, (mainR - twoS) / 3, ringPaint);
        // getFontMetricsInt().top is negative, so subtracting half of it lowers the baseline; a
        // top of -30 puts the baseline at center + 15, roughly centering the text vertically.
        if (tipTx != null)
            canvas.drawText(tipTx, center, center - tipPaint.getFontMetricsInt().top / 2, tipPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Same center as onDraw, derived from mainR rather than the full width and height.
        int center = mainR / 2;
        // Compares squared distance with mainR*mainR/9, the disc radius squared, to avoid a square
        // root; with mainR 300, center 150 and a touch at (200,150) the value 2500 is within
        // 10000, so it fires. Only ACTION_DOWN is tested, so the callback runs on press, not
        // release.
        if (centerClickListener != null && event.getAction() == MotionEvent.ACTION_DOWN
                && (x - center) * (x - center) + (y - center) * (y - center) <= mainR * mainR / 9)
            centerClickListener.onClick();
        if (Config.isDebug)
            Log.v("cyclewave", x + "," + y);
        return super.onTouchEvent(event);
    }


    onCenterClick centerClickListener;

    public interface onCenterClick {
        public void onClick();
    }

    public void setOnCenterClick(onCenterClick centerClickListener) {
        this.centerClickListener = centerClickListener;
    }

    public void settipText(String tipTx) {
        this.tipTx = tipTx;
        // Schedules a redraw; a null text hides the label.
        invalidate();
    }
}
