/*
 * Shows a loan amount picked on a seek bar in steps of a minimum unit, with the upper and lower
 * limits as labels. initView inflates the layout, binds the four child views and wires the seek
 * bar listener. setUpDown must then be called so that down is set and the bar's range is fixed,
 * because the listener multiplies progress by down. Each progress change recomputes count, writes
 * it with a currency sign into tvEdu and passes it to the optional OnChangeCount callback, and
 * getCount returns the last value.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.drawable.MyDrawable;
import com.bralavo.altsdk.tools.UiUtils;

import loan.bralavo.com.loan2.R;

public class EduView extends LinearLayout {

    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.sb_jd)
    SeekBar sbJd;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.tv_up)
    TextView tvUp;

    /**
     * Both stay 0 until setUpDown runs, so before that every progress change yields count 0.
     */
    int up = 0;
    int down = 0;

    public EduView(Context context) {
        super(context);
        initView(context, null);
    }

    public EduView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EduView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setOnChangeCount(OnChangeCount onChangeCount) {
        this.onChangeCount = onChangeCount;
    }

    OnChangeCount onChangeCount;
    int count;

    void initView(Context context, AttributeSet attrs) {
        View vmain = LayoutInflater.from(context).inflate(R.layout.edu_view, this);
        // The child fields are null until this bind call fills them, so it has to come before the
        // seek bar is touched below.
        ButterKnife.bind(this, vmain);

        // The thumb is scaled to a 60dp square, converted to pixels for this device.
        int thumbSize = UiUtils.dipToPx(context, 60);

        Drawable thumb = MyDrawable.getNewDrawable(context, R.drawable.edu_view_seekbar_normal,
                thumbSize, thumbSize);
        sbJd.setThumb(thumb);

        // Progress p maps to down * (p + 1), so progress 0 is one unit and each step adds one
        // more; e.g. down 500 and progress 3 give 2000. fromUser is ignored, so changes made by
        // code, such as setProgress in setUpDown, also reach the callback.
        sbJd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //下限加其余 份
                count = down * progress + down;
                tvEdu.setText("￥" + count);
                if (null != onChangeCount) {
                    onChangeCount.onChange(count);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * 0 until setUpDown sets it to up, then whatever the latest progress change computed.
     */
    public int getCount() {
        return count;
    }


    /**
     * @param up 上限
     * @param down  下限 最小单位
     */
    public void setUpDown(int up, int down) {
        this.up = up;
        this.down = down;

        // Count and the label start at the full upper limit, which matches the bar being placed on
        // its last step below.
        count = up;
        tvUp.setText(up + "");
        tvDown.setText(down + "");
        tvEdu.setText("￥" + up);
        // Max is up / down - 1 so the top step equals up when up is a multiple of down; e.g. up
        // 5000, down 500 gives max 9 and 9 * 500 + 500 = 5000. down of 0 throws ArithmeticException.
        sbJd.setMax(up / down - 1);
        sbJd.setProgress(up / down - 1);

    }

    /**
     * SeekBar 回调里面 每次 拖动到位置的回调
     */

    public interface OnChangeCount {
        /**
         * Receives the amount computed as down * (progress + 1).
         */
        void onChange(int count);
    }


}
