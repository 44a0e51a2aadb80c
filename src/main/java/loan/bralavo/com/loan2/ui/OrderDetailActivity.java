/*
 * Shows one loan order's detail. The Order.OneBean in the "order" extra supplies the id and the
 * result state. initData requests OrderDao.getDetail when the id is not -1. On a "getorderdetail"
 * reply with code 0, netDone runs initView again. initView then reads the detail OrderDao holds
 * and picks a layout by result: 1 is under review, 2 is approved, 3 is failed. initNum fills the
 * amounts and percentage rates for the first two states. A failed request toasts and closes the
 * screen.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.text.DecimalFormat;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.bean.Order;
import loan.bralavo.com.loan2.bean.OrderDetail;
import loan.bralavo.com.loan2.dao.OrderDao;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity implements BackRest.DoInView {


    @BindView(R.id.tb_order)
    TopBar tbOrder;
    @BindView(R.id.tv_order_detail_id)
    TextView tvOrderDetailId;
    @BindView(R.id.tv_order_detail_day)
    TextView tvOrderDetailDay;
    @BindView(R.id.tv_order_detail_money)
    TextView tvOrderDetailMoney;
    @BindView(R.id.tv_order_detail_time)
    TextView tvOrderDetailTime;
    @BindView(R.id.tv_order_detail_rate)
    TextView tvOrderDetailRate;
    @BindView(R.id.tv_order_detail_server_rate)
    TextView tvOrderDetailServerRate;
    @BindView(R.id.tv_order_detail_withdraw_rate)
    TextView tvOrderDetailWithdrawRate;
    @BindView(R.id.tv_order_detail_timeout_rate)
    TextView tvOrderDetailTimeoutRate;
    @BindView(R.id.tv_order_detail_pay_money)
    TextView tvOrderDetailPayMoney;
    @BindView(R.id.tv_order_detail_get_money)
    TextView tvOrderDetailGetMoney;
    @BindView(R.id.tv_order_detail_fail_day)
    TextView tvOrderDetailFailDay;
    @BindView(R.id.tv_order_detail_fail_reason)
    TextView tvOrderDetailFailReason;
    @BindView(R.id.div_order_fail)
    LinearLayout divOrderFail;
    @BindView(R.id.img_order_line)
    SimpleDraweeView imgOrderLine;
    @BindView(R.id.img_order_pictrue)
    SimpleDraweeView imgOrderPictrue;
    @BindView(R.id.img_order_state)
    SimpleDraweeView imgOrderState;
    @BindView(R.id.div_order_normal)
    LinearLayout divOrderNormal;
    @BindView(R.id.color_order_background)
    LinearLayout colorOrderBackground;
    /**
     * Read from the intent in initData. It must be present, because its id and result are read at
     * once.
     */
    Order.OneBean order;
    OrderDetail orderDetail;
    /**
     * The order's state, taken from the intent rather than the fetched detail. Values other than
     * 1, 2 and 3 leave the layout as inflated.
     */
    int result;

    /**
     * Both dialogs are dismissed on every reply, on failure and on destroy.
     */
    ProgressDialog pd,pd2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        tbOrder.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void more() {

            }
        });
        // Both dialogs must exist before initData, which shows pd when it starts the request.
        pd = Ui.getPDnoTouchBack(this,getString(R.string.loading));
        pd2 = Ui.getPDnoTouch(this,getString(R.string.loading));
        initData();
        initView();

    }

    @Override
    public void initView() {
        super.initView();
        // initView runs once before any detail arrives and again after a successful fetch. Until
        // then the detail is null and nothing is filled in; an order id of -1 fetches none.
        orderDetail = order.getID() != -1 ? OrderDao.getInstance().getOrderDetail() : null;
        if (orderDetail != null) {
            switch (result) {
                case 1:
                    divOrderNormal.setVisibility(View.VISIBLE);
                    divOrderFail.setVisibility(View.GONE);
                    tbOrder.setTitle("正在审核");
                    colorOrderBackground.setBackgroundResource(R.color.order_blue_bg);
                    imgOrderState.setImageResource(R.drawable.order_apply);
                    imgOrderPictrue.setImageResource(R.drawable.order_wait);
                    initNum();
                    break;
                case 2:
                    divOrderNormal.setVisibility(View.VISIBLE);
                    divOrderFail.setVisibility(View.GONE);
                    tbOrder.setTitle("通过审批");
                    colorOrderBackground.setBackgroundResource(R.color.order_red_bg);
                    imgOrderState.setImageResource(R.drawable.order_sucess);
                    imgOrderPictrue.setImageResource(R.drawable.order_sucess_pictrue);
                    initNum();
                    break;
                case 3:
                    divOrderNormal.setVisibility(View.GONE);
                    divOrderFail.setVisibility(View.VISIBLE);
                    imgOrderLine.setImageResource(R.drawable.order_line_gray);
                    tbOrder.setTitle("审核失败");
                    imgOrderState.setImageResource(R.drawable.order_fail);
                    colorOrderBackground.setBackgroundResource(R.color.order_gray_bg);
                    // The failed layout fills only day, reason, applied money and creation time;
                    // the rate rows are in the hidden normal section.
                    tvOrderDetailFailDay.setText(orderDetail.getDay() + "天");
                    tvOrderDetailFailReason.setText(orderDetail.getReason());
                    tvOrderDetailMoney.setText("￥"+orderDetail.getApply_money());
                    tvOrderDetailTime.setText(orderDetail.getCreated_at());
                    break;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        order = (Order.OneBean) getIntent().getSerializableExtra("order");
        int id = order.getID();
        result = order.getResult();
        if (id != -1) {
            pd.show();
            OrderDao.getInstance().getDetail(this, id);
        }else {
            ToastUtil.show("查无信息");
        }
    }

    //初始化数据
    public void initNum() {
        // "#.##" keeps at most two decimals and drops trailing zeros. For example, a rate of 0.05
        // becomes 5.0 and shows as "5%".
        DecimalFormat df = new DecimalFormat("#.##");
        tvOrderDetailId.setText(orderDetail.getO_num());
        tvOrderDetailDay.setText(orderDetail.getDay() + "天");
        tvOrderDetailMoney.setText( "￥" + orderDetail.getApply_money());
        tvOrderDetailTime.setText(orderDetail.getCreated_at());
        tvOrderDetailRate.setText(df.format(orderDetail.getRate() * 100.0) + "%");
        tvOrderDetailServerRate.setText(df.format(orderDetail.getServer_rate() * 100.0) + "%");
        tvOrderDetailWithdrawRate.setText(df.format(orderDetail.getWithdraw_rate() * 100.0) + "%");
        tvOrderDetailTimeoutRate.setText(df.format(orderDetail.getTimeout_rate() * 100.0) + "%");
        tvOrderDetailPayMoney.setText("￥"+orderDetail.getApply_money());
        // Received money is apply_money × (1 − rate − server_rate − withdraw_rate), and
        // timeout_rate is not subtracted. Example: 1000 with 0.05, 0.02 and 0.01 gives 1000 × 0.92
        // = 920, shown as "￥920". The pay row shows apply_money unchanged.
        tvOrderDetailGetMoney.setText("￥"+df.format(orderDetail.getApply_money() * (1.0 - orderDetail.getRate() - orderDetail.getServer_rate() - orderDetail.getWithdraw_rate())));
    }

    //    网络回调
    @Override
    public void netDone(String mark, int code, Object arg) {
        // pd closes 200 ms after the reply, while pd2 is dismissed at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Ui.dismissPd(pd);
            }
        },200);
        pd2.dismiss();
        // Other marks or codes leave the page as it was.
        if ("getorderdetail".equals(mark)) {
            switch (code) {
                case 0:
                    initView();
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
        Ui.dismissPd(pd2);
        ToastUtil.show("获取失败");
        // Any failure closes the screen after the toast.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
        Ui.dismissPd(pd2);
    }
}
