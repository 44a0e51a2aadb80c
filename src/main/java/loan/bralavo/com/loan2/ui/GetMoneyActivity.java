/*
 * Lets the user pick a loan term and an amount, shows the sum left after the term's rates are
 * taken off, and submits an application after a confirmation dialog. initData loads the terms from
 * GetMoneyDao and builds their labels. initView seeds the amount control from the user's credit
 * money and fills the term selector, and the listeners on both controls update mindex or mcount
 * and recompute the shown sum. netDone turns the applymoney reply code into a message, and only
 * code 0 closes the screen, once the user dismisses the success dialog.
 */
package loan.bralavo.com.loan2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.bean.GetMoneyConfigBean;
import loan.bralavo.com.loan2.dao.GetMoneyDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.ui.widget.EduView;
import loan.bralavo.com.loan2.ui.widget.SelectBlock;
import loan.bralavo.com.loan2.until.MyDialog;

import okhttp3.Call;

public class GetMoneyActivity extends BaseActivity implements BackRest.DoInView {


    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.ev_jd)
    EduView evJd;
    @BindView(R.id.sb_block)
    SelectBlock sbBlock;
    @BindView(R.id.tv_moneycount)
    TextView tvMoneycount;
    @BindView(R.id.bt_getmoney)
    Button btGetmoney;
    /**
     * One label per term, in gConfig order, so a selector index is also an index into gConfig.
     */
    String[] sbConfig;
    @BindView(R.id.activity_info)
    LinearLayout activityInfo;
    ProgressDialog pd;
    List<GetMoneyConfigBean> gConfig;
    /**
     * mindex is the selected term, starting at 0 to match sbBlock.setDefault(0); mcount is the
     * amount from evJd, seeded with the credit money.
     */
    int mindex = 0, mcount;
    /**
     * Last computed net sum; it keeps its old value when no term is selected.
     */
    double all;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        ButterKnife.bind(this);
        tb.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void more() {

            }
        });
        initData();
        // With no loan terms initData has already finished the screen; initView would read a term.
        if (isFinishing())
            return;
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this, getString(R.string.loading));
        // The credit money is truncated to int before it seeds both evJd and mcount.
        int money = (int) UserDao.getInstance().getUserData().getCredit_money();
        evJd.setUpDown(money, 100);
        mcount = money;
        // setFy runs before the selector is filled, so the first sum is for term 0 and the full
        // credit money.
        all = 0;
        setFy();
        setFl();
        sbBlock.frView(sbConfig);
        sbBlock.setDefault(0);
        sbBlock.setSelectClick(new SelectBlock.SelectClick() {
            @Override
            public void onClick(int index) {
                mindex = index;
                setFl();
                setFy();
            }
        });
        evJd.setOnChangeCount(new EduView.OnChangeCount() {
            @Override
            public void onChange(int count) {
                mcount = count;
                setFl();
                setFy();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // On an empty config the screen is finished with a toast, and onCreate skips initView.
        gConfig = GetMoneyDao.getInstance().getGetMoneyConfig();
        int gsize = gConfig.size();
        if (gsize <= 0) {
            ToastUtil.show("出现错误，请重试");
            finish();
        }
        sbConfig = new String[gsize];
        for (int i = 0; i < gsize; i++) {
            // Each label is the term's day count followed by the day suffix, so 7 becomes 7天.
            sbConfig[i] = gConfig.get(i).getDay() + "天";
        }
    }

    void setFl() {

        // Parses the same three rate strings as setFy and gives zero for each when mindex is
        // negative; a non-numeric rate makes Double.parseDouble throw NumberFormatException.
        double lx = mindex >= 0 ? Double.parseDouble(gConfig.get(mindex).getRate()) : 0;
        double fw = mindex >= 0 ? Double.parseDouble(gConfig.get(mindex).getServerRate()) : 0;
        double tx = mindex >= 0 ? Double.parseDouble(gConfig.get(mindex).getWithdrawRate()) : 0;
    }

    void setFy() {
        if (mindex >= 0) {
            double lx = Double.parseDouble(gConfig.get(mindex).getRate());
            double fw = Double.parseDouble(gConfig.get(mindex).getServerRate());
            double tx = Double.parseDouble(gConfig.get(mindex).getWithdrawRate());
            Log.e("lx,fw,tx", lx + "" + fw + tx);
            // The three rates are fractions taken off the amount: with mcount 1500 and rates
            // 0.005, 0.01 and 0.002, all is 0.983 × 1500 = 1474.5.
            all = (1.0 - (lx + fw + tx)) * mcount;
        }
        // Math.ceil rounds up before the cast, so 1474.5 is shown as 1475 and 1474.0 stays 1474.
        tvMoneycount.setText(Html.fromHtml("<u>" + (int) Math.ceil(all) + "<u>"));
    }

    boolean checkData() {
        // A negative mindex means no term is selected; this fails only when the selector callback
        // has set mindex below zero.
        if (mindex < 0) {
            ToastUtil.show("请选择期限");
            return false;
        } else
            return true;
    }

    @OnClick(R.id.bt_getmoney)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_getmoney:
                if (checkData()) {
                    Dialog myDialog = MyDialog.createConfirmDialog(this, "申请确认", "确定提交该申请吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mindex is read again when the confirm button is pressed, not when
                            // the dialog was built.
                            if (mindex >= 0) {
                                Map<String, Object> info = new HashMap<>();
                                // The amount sent is read from evJd, the same value onChange
                                // copies into mcount, and type_id is the chosen term's ID.
                                info.put("money", evJd.getCount());
                                info.put("type_id", gConfig.get(mindex).getID());
                                GetMoneyDao.getInstance().applyMoney(GetMoneyActivity.this, info);
                                // pd is shown after the request is issued and is dismissed by
                                // netDone or netFail.
                                pd.show();
                            } else dialog.dismiss();
                        }
                    });
                    myDialog.show();
                } else
                    ToastUtil.show("请完成操作");
                break;
        }
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // pd is dismissed for every reply; marks other than applymoney, and codes not listed
        // below, show nothing more.
        Ui.dismissPd(pd);
        if ("applymoney".equals(mark)) {
            switch (code) {
                case 0:
                    // On success the screen closes only when the user presses the dialog's button,
                    // not when the reply arrives.
                    Dialog myDialog = MyDialog.createMessageDialog(this, "消息提示", getString(R.string.commit_success_message), "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    myDialog.show();
                    ToastUtil.show("申请成功");
                    break;
                case 1001:
                    ToastUtil.show("不允许重复提交");
                    break;
                case 4001://本人信息未完成
                    ToastUtil.show("信息验证未完成");
                    break;
                case 4003://	存在未完成的账单
                    ToastUtil.show("存在未完成的账单");
                    break;
                case 4004://	金额不允许
                    ToastUtil.show("金额不允许");
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }
}
