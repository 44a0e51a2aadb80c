/*
 * Shows the repayment detail of one loan order handed over in the intent extra "order", filling
 * text fields, an extension chart and a payment history list. onCreate binds the views and builds
 * two progress dialogs, then calls initData, which reads the order and starts the fetch through
 * OrderDao, and initView, which draws whatever detail OrderDao holds. The activity is also the
 * request's callback. netDone closes the dialogs and, for mark "getorderdetail" with code 0, runs
 * initView again, which takes the detail from OrderDao rather than from arg; netFail closes the
 * screen.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import loan.bralavo.com.loan2.adapter.OrderDetailPayHistoryAdapter;
import loan.bralavo.com.loan2.bean.Order;
import loan.bralavo.com.loan2.bean.OrderDetail;
import loan.bralavo.com.loan2.dao.OrderDao;
import loan.bralavo.com.loan2.ui.widget.MyExtendView;

import okhttp3.Call;

public class OrderDetailPayActivity extends BaseActivity implements BackRest.DoInView{


    @BindView(R.id.tb_order_detail)
    TopBar tbOrderDetail;
    @BindView(R.id.tv_order_detail_pay_wait_pay_money)
    TextView tvOrderDetailPayWaitPayMoney;
    @BindView(R.id.tv_order_detail_pay_timeout_money1)
    TextView tvOrderDetailPayTimeoutMoney1;
    @BindView(R.id.tv_order_detail_pay_begin)
    TextView tvOrderDetailPayBegin;
    @BindView(R.id.tv_order_detail_pay_end)
    TextView tvOrderDetailPayEnd;
    @BindView(R.id.tv_order_detail_pay_apply_day)
    TextView tvOrderDetailPayApplyDay;
    @BindView(R.id.tv_order_detail_pay_rate)
    TextView tvOrderDetailPayRate;
    @BindView(R.id.tv_order_detail_pay_server_rate)
    TextView tvOrderDetailPayServerRate;
    @BindView(R.id.tv_order_detail_pay_withdraw_rate)
    TextView tvOrderDetailPayWithdrawRate;
    @BindView(R.id.tv_order_detail_pay_is_timeout)
    TextView tvOrderDetailPayIsTimeout;
    @BindView(R.id.tv_order_detail_pay_have_pay)
    TextView tvOrderDetailPayHavePay;
    @BindView(R.id.tv_order_detail_pay_timeout_money2)
    TextView tvOrderDetailPayTimeoutMoney2;
    @BindView(R.id.tv_order_detail_pay_id)
    TextView tvOrderDetailPayId;
    @BindView(R.id.tv_order_detail_pay_timeout_rate)
    TextView tvOrderDetailPayTimeoutRate;
    @BindView(R.id.tv_order_detail_pay_give_money)
    TextView tvOrderDetailPayGiveMoney;
    @BindView(R.id.lv_order_detail_pay_history)
    ListView lvOrderDetailPayHistory;
    @BindView(R.id.ll_order_detail_pay_data)
    LinearLayout llOrderDetailPayData;
    @BindView(R.id.ll_order_detail_pay_extend)
    LinearLayout llOrderDetailPayExtend;
    @BindView(R.id.ll_order_detail_pay_history)
    LinearLayout llOrderDetailPayHistory;
    @BindView(R.id.paint_board)
    MyExtendView paintBoard;
    @BindView(R.id.img_order_state)
    SimpleDraweeView imgOrderState;

    OrderDetail orderDetail;
    ProgressDialog pd;
    ProgressDialog pd2;
    /**
     * Order taken from the intent; its ID picks the detail to fetch, and -1 means there is none.
     */
    Order.OneBean order;
    /**
     * Created only when the detail has history records; setPullLvHeight reads it, so it must be
     * set before that call.
     */
    private OrderDetailPayHistoryAdapter adapter;
    int result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_pay);
        // Binding has to follow setContentView so the lookups find this layout's views, and
        // precede setTopBarLisener, which dereferences tbOrderDetail.
        ButterKnife.bind(this);
        tbOrderDetail.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                OrderDetailPayActivity.this.finish();
            }

            @Override
            public void more() {

            }
        });
        pd = Ui.getPDnoTouchBack(this, getString(R.string.loading));
        pd2 = Ui.getPDnoTouch(this, getString(R.string.loading));
        // initData starts the request before initView runs, and getDetail has cleared the detail
        // of any earlier order, so nothing is shown yet. It runs again from netDone when the
        // request succeeds.
        initData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Reads the detail cached in OrderDao; an order id of -1 fetched none, so none is read. If
        // it is null, the screen is left unfilled.
        orderDetail = order.getID() != -1 ? OrderDao.getInstance().getOrderDetail() : null;


        if (orderDetail != null)
        {
            initNum();

            // An Is_extend of 1 shows the extension panel and its chart, whose minimum height is
            // 250 px per extension entry plus 750: two entries give (2 + 3) * 250 = 1250.
            if (orderDetail.getIs_extend() == 1)
            {
                llOrderDetailPayExtend.setVisibility(View.VISIBLE);
                llOrderDetailPayData.setBackgroundResource(R.drawable.combined_shape_center);
                llOrderDetailPayExtend.setBackgroundResource(R.drawable.combined_shape_bottom);
                paintBoard.initData(orderDetail.getExtend());
                paintBoard.setMinimumHeight((orderDetail.getExtend().size() + 3) * 250);
            }
            else {
                llOrderDetailPayData.setBackgroundResource(R.drawable.combined_shape_bottom);
                llOrderDetailPayExtend.setVisibility(View.GONE);
            }

            // Must come after the extension block because it overrides that block's backgrounds.
            // With history, the data and extension panels take the centre shape and history takes
            // the bottom one; without history, the extension panel takes the bottom shape.
            if (orderDetail.getOrder().size() != 0)
            {
                // Sets a floor of 800 px per record (three records give 2400) before
                // setPullLvHeight sets the exact measured height.
                lvOrderDetailPayHistory.setMinimumHeight(orderDetail.getOrder().size() * 800);
                llOrderDetailPayData.setBackgroundResource(R.drawable.combined_shape_center);
                llOrderDetailPayExtend.setBackgroundResource(R.drawable.combined_shape_center);
                llOrderDetailPayHistory.setVisibility(View.VISIBLE);
                llOrderDetailPayHistory.setBackgroundResource(R.drawable.combined_shape_bottom);

                adapter = new OrderDetailPayHistoryAdapter(orderDetail.getOrder(), this);
                lvOrderDetailPayHistory.setAdapter(adapter);
                setPullLvHeight(lvOrderDetailPayHistory);
            }
            else {
                llOrderDetailPayHistory.setVisibility(View.GONE);
                llOrderDetailPayExtend.setBackgroundResource(R.drawable.combined_shape_bottom);
            }
        }
    }

    /**
     * Money values arrive as strings and are parsed, so a missing or non-numeric one throws and
     * leaves the screen half filled.
     */
    public void initNum()//初始化数据
    {
        tvOrderDetailPayId.setText(orderDetail.getO_num());
        // "#.##" keeps at most two decimals and drops trailing zeros, so 750.50 prints as 750.5
        // and 750.00 as 750.
        DecimalFormat df = new DecimalFormat("#.##");
        // The amount is getMoney plus getTimeout_money minus getBack_money: 1000 + 50 − 300 shows
        // ￥750.
        tvOrderDetailPayWaitPayMoney.setText("￥" + df.format(Double.parseDouble(orderDetail.getMoney())+
                Double.parseDouble(orderDetail.getTimeout_money()) - Double.parseDouble(orderDetail.getBack_money())));
        tvOrderDetailPayTimeoutMoney1.setText(orderDetail.getTimeout_money());
        tvOrderDetailPayBegin.setText("开始 : " + orderDetail.getBegin_date());
        tvOrderDetailPayEnd.setText("结束 : " + orderDetail.getEnd_date());
        tvOrderDetailPayGiveMoney.setText("￥" + orderDetail.getMoney());
        tvOrderDetailPayApplyDay.setText(orderDetail.getDay() + "天");
        // Rates are held as fractions and scaled by 100: 0.0123 shows as 1.23%.
        tvOrderDetailPayRate.setText(df.format(orderDetail.getRate() * 100D ) + "%");
        tvOrderDetailPayServerRate.setText(df.format(orderDetail.getServer_rate() * 100D ) + "%");
        tvOrderDetailPayWithdrawRate.setText(df.format(orderDetail.getWithdraw_rate() * 100D) + "%");
        tvOrderDetailPayTimeoutRate.setText(df.format(orderDetail.getTimeout_rate() * 100D) + "%");

        if (orderDetail.getIs_timeout() == 0)
        {
            tvOrderDetailPayIsTimeout.setText("否");
        }
        else {
            tvOrderDetailPayIsTimeout.setText("是");
        }

        tvOrderDetailPayHavePay.setText("￥" + orderDetail.getBack_money());
        tvOrderDetailPayTimeoutMoney2.setText("￥" + orderDetail.getTimeout_money());
    }

    @Override
    public void initData() {
        super.initData();

        // If the extra is absent, getSerializableExtra returns null and the next line throws, so
        // every caller must pass an order.
        order = (Order.OneBean) getIntent().getSerializableExtra("order");

        int id = order.getID();
        result = order.getResult();
        // For -1 no request is made and pd stays hidden; a toast is shown, and initView later
        // skips OrderDao.
        if (id != -1)
        {
            pd.show();
            OrderDao.getInstance().getDetail(this, id);
        }
        else {
            ToastUtil.show("查无信息");
        }
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // The Handler binds to the calling thread's Looper, so netDone must run on a thread that
        // has one; pd closes after 200 ms, pd2 at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Ui.dismissPd(pd);
            }
        }, 200);

        pd2.dismiss();

        // Only a successful detail request redraws. Other marks and nonzero codes just close the
        // dialogs and leave the first, unfilled view.
        if ("getorderdetail".equals(mark))
        {
            switch (code)
            {
                case 0:
                    initView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A failed request leaves nothing to show, so the screen closes after the toast.
     */
    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
        Ui.dismissPd(pd2);
        ToastUtil.show("获取失败");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
        Ui.dismissPd(pd2);
    }

    /**
     * Sizes the list to show every row at once rather than scroll inside its parent. Each row is
     * built with getView, measured with spec 0 (UNSPECIFIED), and the heights are summed: three
     * rows of 200 px with 2 px dividers give 600 + 2 * 2 = 604.
     */
    private void setPullLvHeight(ListView listView) {

        int totalHeight = 0;
        int len = adapter.getCount();


        for (int i = 0; i < len; i++) {

            View listItem = adapter.getView(i, null, listView);

            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();

        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // There are count − 1 dividers between rows; this method is called only when the history
        // has at least one row.
        params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));

        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

}
