/*
 * Button with a 60-second countdown. Tapping ll_tip asks the MyYzmClick listener, and only when
 * click() returns true does the countdown start; each tick shows the seconds left and blocks
 * clicks. When it finishes, or when setStop cancels it, the label and clickability are restored.
 */
package com.bralavo.altsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import loan.kmmob.com.altsdk.R;

public class Yzm extends LinearLayout {
    String getCodeText="获取验证码";
    LinearLayout llTip;
    TextView tvTip;
    TimeCount time;
    public Yzm(Context context) {
        super(context);
        init(context, null);
    }

    public Yzm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Yzm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_yzm, this);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setText(getCodeText);
        tvTip.setTextColor(Color.parseColor("#ffffff"));
        llTip = (LinearLayout) findViewById(R.id.ll_tip);
        // 60000 ms in total, ticking every 1000 ms.
        time = new TimeCount(60000, 1000);
        llTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myYzmClick != null) {
                    // With no listener nothing happens; a false return leaves the countdown off.
                    if (myYzmClick.click())
                        time.start();
                }
            }
        });
    }

    public interface MyYzmClick {
        public boolean click();
    }

    MyYzmClick myYzmClick;

    public void setMyYzmClick(MyYzmClick myYzmClick) {
        this.myYzmClick = myYzmClick;
    }

    public void setStop() {
        // CountDownTimer.cancel does not call onFinish, so the label and clickability are reset
        // here by hand.
        time.cancel();
        tvTip.setText(getCodeText);
        llTip.setClickable(true);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvTip.setText(getCodeText);
            llTip.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clicks are blocked from the first tick, which arrives right after start, until
            // onFinish or setStop.
            llTip.setClickable(false);
            // Integer division rounds down, e.g. 59990 ms left shows 59.
            tvTip.setText("(" + millisUntilFinished / 1000 + ")s后再获取");
        }
    }
}
