/*
 * Pops up a wheel picker over the given strings, with cancel and OK buttons, and dims the host
 * window. The constructor finds the preselected entry by matching seletcItemName against toShow,
 * falling back to index 0, loads the wheel, and tracks the current choice in selectItem and
 * itemName through the wheel listener. OK hands that pair to the MySetOk callback registered with
 * setBtOk and then dismisses. The overridden dismiss restores full window alpha. The context must
 * be an Activity, because it is cast to one to change the window alpha.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.widget.WheelView;

import java.util.Arrays;

import loan.bralavo.com.loan2.R;

/**
 * 滚轮选择 popuWindows
 */

public class MyConnectPopuWindows extends PopupWindow {

    @BindView(R.id.wv_connect)
    WheelView wvConnect;
    @BindView(R.id.bt_cancle)
    Button btCancle;
    @BindView(R.id.bt_ok)
    Button btOk;

    Context context;

    //默认 position
    int selectItem = 0;
    /**
     * Until the wheel reports a selection, selectItem and itemName hold the preselected entry, so
     * OK passes both as they are.
     */
    String itemName = "";

    //获取 选择 后的接口
    public interface MySetOk {
        void onOkclick(int selectItem, String itemName);
    }

    MySetOk mySetOk;

    /**
     * The wheel is padded by this many rows at each end, and onSelected reports indices including
     * that padding, so the listener subtracts it.
     */
    int wheelOffset = 2;

    public MyConnectPopuWindows(Context _context, String[] toShow, String seletcItemName) {
        super(_context);

        context = _context;

        final View vmain = LayoutInflater.from(context).inflate(R.layout.my_connect_popupwindow, null);
        ButterKnife.bind(vmain);

        //设置默认，没有匹配到时为 0
        int seletcIndex = 0;
        if ("" != seletcItemName) {
            // The first exact match wins; with no match the index stays 0.
            for (int i = 0; i < toShow.length; i++) {

                if (seletcItemName.equals(toShow[i])) {
                    //相等的时候 装载 index
                    seletcIndex = i;
                    break;
                }
            }

        }

        wvConnect = (WheelView) vmain.findViewById(R.id.wv_connect);
        btCancle = (Button) vmain.findViewById(R.id.bt_cancle);
        btOk = (Button) vmain.findViewById(R.id.bt_ok);

        wvConnect.setOffset(wheelOffset);
        wvConnect.setItems(Arrays.asList(toShow));

        // Reading index 0 means toShow must have at least one entry.
        itemName = toShow[0];

        itemName = toShow[seletcIndex];
        selectItem = seletcIndex;
        // Moves the wheel to the preselected entry so what is shown agrees with selectItem and
        // itemName.
        wvConnect.setSeletion(seletcIndex);

        //设置监听
        wvConnect.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            // Converts the padded index back to an array index; e.g. with offset 2, showIndex 5
            // gives selectItem 3.
            @Override
            public void onSelected(int showIndex, String item) {
                //设置 结果
                selectItem = showIndex - wheelOffset;
                itemName = item;
            }
        });


        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消
                dismiss();
            }
        });

        // 设置外部可点击
        this.setContentView(vmain);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.MenuAnimationFade);
        // Focus, outside touchability and a non-null background drawable together let a touch
        // outside the popup close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());


        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定监听
                if (null != mySetOk) {
                    mySetOk.onOkclick(selectItem, itemName);
                }

                //隐藏
                dismiss();
            }
        });

        // 最后在透明下  变成 暗色  调节透明度为 0.8
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 0.8f;
        ((Activity) context).getWindow().setAttributes(lp);

    }

    /**
     * Returns this so the callback can be chained onto the constructor before showing.
     */
    public MyConnectPopuWindows setBtOk(MySetOk mySetOk) {
        this.mySetOk = mySetOk;
        return this;
    }

    @Override
    public void dismiss() {
        // Undoes the 0.8 alpha set in the constructor once the popup is gone.
        super.dismiss();

        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
