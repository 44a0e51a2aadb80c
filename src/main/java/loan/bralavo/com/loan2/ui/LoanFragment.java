/*
 * Runs the loan home screen: a circular control whose caption and click action depend on the
 * logged-in user's result code, a pull-to-refresh list of articles, and a one-line ticker that
 * changes text every 2.5 seconds. onCreateView binds the views, starts the article request through
 * initData, builds the control's behaviour through initView and starts the ticker thread. initView
 * runs again from onResume and onHiddenChanged, so the control follows the latest user data.
 * Requests started here report back through netDone or netFail, which stop the refresh spinner and
 * the progress dialog and may open the next screen.
 */
package loan.bralavo.com.loan2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.CycleWave;

import java.util.ArrayList;
import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.adapter.LoanArticleAdapter;
import loan.bralavo.com.loan2.bean.Article;
import loan.bralavo.com.loan2.bean.UserData;
import loan.bralavo.com.loan2.dao.ConfigDao;
import loan.bralavo.com.loan2.dao.GetMoneyDao;
import loan.bralavo.com.loan2.dao.LoanDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.module.MyItemDecoration;
import loan.bralavo.com.loan2.ui.widget.AutoVerticalScrollTextView;
import loan.bralavo.com.loan2.until.MakeRowInfoText;
import loan.bralavo.com.loan2.until.MyDialog;

import okhttp3.Call;

/**
 * Implements BackRest.DoInView so the DAOs can call back into netDone and netFail with the
 * request's outcome.
 */
public class LoanFragment extends BaseFragment implements BackRest.DoInView {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are only usable after it.
     */
    @BindView(R.id.cw_ed) CycleWave cwEd;
    @BindView(R.id.lv_article) RecyclerView lvArticle;
    @BindView(R.id.sf_fresh) SwipeRefreshLayout sfFresh;
    @BindView(R.id.bt_tx) Button btTx;
    @BindView(R.id.bt_zx) Button btZx;
    @BindView(R.id.tv_tx) TextView tvTx;
    @BindView(R.id.tv_zx) TextView tvZx;
    @BindView(R.id.tv_row_info) AutoVerticalScrollTextView tvRowInfo;

    LoanArticleAdapter loanArticleAdapter;
    public List<Article> articles = new ArrayList<>();
    LoanDao loanDao;//对应业务的DAO 在该类进行网络请求
    /**
     * Shown by tianXie and tiXian when a request starts, and dismissed by netDone or netFail.
     */
    ProgressDialog pd;//进度加载框
    /**
     * Controls the ticker thread's loop. onDestroyView clears it and onCreateView sets it again
     * for each new view.
     */
    boolean isRunning = true;
    /**
     * Index into rowTexts for the ticker. Valid values are 0 to 13.
     */
    private int number = 0;
    /**
     * Set by initView and replaced by the handler each time number wraps back to 0.
     */
    private String[] rowTexts;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan, container, false);
        ButterKnife.bind(this, view);
        pd = Ui.getPDnoTouch(getActivity(), "获取数据中...");
        // The spinner starts on because initData requests articles right away. netDone for
        // getarticle or netFail turns it off.
        sfFresh.setRefreshing(true);
        lvArticle.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为纵向滚动的线性布局
        lvArticle.setLayoutManager(mLayoutManager);
        lvArticle.addItemDecoration(new MyItemDecoration());
        // Needs the bound lvArticle and sfFresh, so it has to come after ButterKnife.bind.
        initData();
        initView();
        // rowTexts must already hold at least one entry here. initView fills it, so initView has to
        // run before this line.
        tvRowInfo.setText(rowTexts[0]);
        // Set again here because onDestroyView may have cleared it for an earlier view, which
        // would make the new loop exit at once.
        isRunning = true;
        // The thread only sleeps and posts message 123. The text change itself happens in the
        // handler, on the looper of the thread that created the fragment, not on this thread.
        new Thread() {
            @Override
            public void run() {
                while(isRunning) {
                    // isRunning is checked only after each sleep, so after onDestroyView the
                    // handler can still get one more message up to 2.5 seconds later.
                    SystemClock.sleep(2500);
                    handler.sendEmptyMessage(123);
                }
            }
        }.start();
        return view;
    }
    /**
     * Handles only what == 123, which is sent by the ticker thread in onCreateView. Other messages
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {
                // Counts 1 to 13 and then wraps. On the 14th tick number returns to 0 and a fresh
                // rowTexts is fetched. This assumes MakeRowInfoText.getStr() returns at least 14
                // entries. With fewer, rowTexts[number] throws ArrayIndexOutOfBoundsException.
                number++;
                if (number == 14){
                    number = 0;
                    rowTexts = MakeRowInfoText.getStr();
                }
                tvRowInfo.setText(rowTexts[number]);
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        // number is not reset here, so after a refresh the ticker goes on from its current index
        // in the new array.
        rowTexts = MakeRowInfoText.getStr();
        // Stays null for result codes that no case matches and that are below 500. Passing null to
        // setOnClickListener then removes any earlier listener, and the caption is left as it was.
        // For example, result 300 gives a control that does nothing.
        OnClickListener listener = null;
        if (UserDao.getInstance().isLogin()){//登录则根据用户状态 设置点击按钮事件
            int monye = (int) Math.ceil(UserDao.getInstance().getUserData().getCredit_money());
            UserData user;
            user = UserDao.getInstance().getUserData();
            Log.e("Result", String.valueOf(user.getResult()));
            switch (user.getResult()){
                case 0:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tianXie();//开户填写
                        }
                    };
                    cwEd.settipText("点击开户");
                    break;
                // tiXian checks for 100 or 242 again when clicked, so if user data changed in the
                // meantime the click only shows a toast.
                case 100:
                case 242:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tiXian();//提现
                        }
                    };
                    cwEd.settipText("点击提现");
                    break;
                case 110:
                case 210:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = MyDialog.createMessageDialog(getActivity(), "审核中", "您的贷款申请已经提交，我们将第一时间处理，请耐心等待，审核结果将会以短信形式通知您。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    };
                    cwEd.settipText("申请审核中");
                    break;
                // Gives the same dialog and caption as 110 and 210.
                case 212:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = MyDialog.createMessageDialog(getActivity(), "审核中", "您的贷款申请已经提交，我们将第一时间处理，请耐心等待，审核结果将会以短信形式通知您。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    };
                    cwEd.settipText("申请审核中");
                    break;
                case 220:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show("请在‘我的’页面中联系客服");
                        }
                    };
                    cwEd.settipText("联系客服");
                    break;
                case 230:
                case 410:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = MyDialog.createMessageDialog(getActivity(), "审核未通过", "您的资料不符合我们的审核标准，请勿再次提交，如有异议，请联系客服。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    };
                    cwEd.settipText("申请被拒绝");
                    break;
                case 241:
                case 243:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = MyDialog.createMessageDialog(getActivity(), "账单提醒", "您存在未完成的账单，请等待完成后再次操作，如有疑议，请联系客服。", "知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    };
                    cwEd.settipText("还款中");
                    break;
                // The confirm button calls tianXie before dismissing. The cancel button only
                // dismisses.
                case 310:
                    listener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = MyDialog.createConfirmDialog(getActivity(), "系统提示",
                                    "您的资料已经过期，请重新填写。", "取消", "确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tianXie();
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    };
                    cwEd.settipText("重新填写");
                    break;
                default:
                    // Codes of 500 and above behave like 310. For example, 520 gets the re-fill
                    // confirm dialog, while 300 falls through with no listener.
                    if (user.getResult()>=500){
                        listener = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Dialog dialog = MyDialog.createConfirmDialog(getActivity(), "系统提示",
                                        "您的资料已经过期，请重新填写。", "取消", "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                tianXie();
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.show();
                            }
                        };
                        cwEd.settipText("重新填写");
                    }
                    break;
            }
            cwEd.setOnClickListener(listener);
        }else {
            cwEd.settipText("点击开户");
            cwEd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Passing this makes the fragment the callback target, so the article result comes back in
        // netDone as getarticle.
        loanDao = new LoanDao(this);
        loanDao.getArticle();//请求列表数据

        // The adapter is built on loanDao.articles. The list shows new rows only after netDone
        // gets getarticle with code 0 and calls notifyDataSetChanged.
        loanArticleAdapter = new LoanArticleAdapter(getActivity(),loanDao.articles);//创建Adapter
        lvArticle.setAdapter(loanArticleAdapter);//配置数据适配器
        sfFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//界面下拉后触发的回调
                // Pull-to-refresh sends the same request. The spinner it shows is stopped in
                // netDone or netFail.
                loanDao.getArticle();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs initView so status changes made on other screens show up when the user comes
        // back.
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {//界面隐藏或显示时回调
        super.onHiddenChanged(hidden);//如果hidden=false 为显示时
        // The caption is first reset to the default, then initView overwrites it if a case
        // matches. Any exception from initView is swallowed, so the screen still appears.
        if (hidden == false){
            cwEd.settipText("点击开户");
            try {
                initView();
                Log.e("首页数据", "刷新了");
            }catch (Exception e){
            }
        }
    }

    @OnClick({R.id.bt_tx, R.id.bt_zx, R.id.tv_tx, R.id.tv_zx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_tx:
            case R.id.tv_tx:
                tiXian();
                break;
            case R.id.bt_zx:
            case R.id.tv_zx:
                startActivity(new Intent(getActivity(),ArticleActivity.class));//启动资讯栏目
                break;
        }
    }

    /**
     * 开户
     */
    void tianXie(){
        // With config present, the getyz reply in netDone dismisses pd and opens the next screen.
        // Without it, only config is fetched: getconfig just dismisses pd, so the user has to
        // click again to go on.
        if (UserDao.getInstance().isLogin()){//判断是否登陆
            if (ConfigDao.getInstance().isConfig()) {//判断配置文件是否存在
                pd.show();
                YzDao.getInstance().getYz(this);//从服务器获取验证状态 并跳转
            }else {
                ToastUtil.show("配置更新中");
                pd.show();
                ConfigDao.getInstance().getConfig(this);
            }
        }else {
            startActivity(new Intent(getActivity(),LoginActivity.class));//未登陆 跳转登录
        }
    }
    /**
     * 提现
     */
    void tiXian(){
        if (UserDao.getInstance().isLogin()){
            int result = UserDao.getInstance().getUserData().getResult();
            // Only 100 and 242 may proceed, the same codes that initView maps to tiXian. pd is
            // dismissed by the getmoneyconfig branch in netDone or by netFail.
            if (result == 100 || result == 242){//判断用户审核状态
                GetMoneyDao.getInstance().getConfig(this);
                pd.show();
            }else {
                ToastUtil.show("您的数据已变更,需要重新打开应用");
            }
        }else
            startActivity(new Intent(getActivity(),LoginActivity.class));//未登陆 跳转登录
    }

    @Override
    public void netDone(String apiName, int code, Object obj) {//网络提交后回调
        if ("getarticle".equals(apiName)){
            // Only code 0 refreshes the list, but the spinner is stopped for any code.
            switch (code){
                case 0:
                    loanArticleAdapter.notifyDataSetChanged();//请求后刷新数据
                    break;
            }
            sfFresh.setRefreshing(false);//关闭加载动画

        }
        if ("getyz".equals(apiName)){
            Ui.dismissPd(pd);
            // A null class means there is no next screen, so the user stays here with pd already
            // dismissed.
            Class cls = YzDao.getInstance().nextNecAc(false);//获取下一步跳转界面
            Log.e("即将跳转",""+cls);
            if (cls!=null)//如果界面存在 则跳转
                startActivity(new Intent(getActivity(),cls));
        }
        if ("getmoneyconfig".equals(apiName)){//如果是拉取提现配置文件结束回调
            // The fragment may have been detached during the 200 ms delay, so isAdded is checked
            // before startActivity, which needs an attached host.
            new Handler().postDelayed(new Runnable() {//延迟200毫秒 关闭加载框
                @Override
                public void run() {
                    Ui.dismissPd(pd);
                    if (isAdded())
                        startActivity(new Intent(getActivity(),GetMoneyActivity.class));//启动提现界面
                }
            },200);
        }
        if ("getconfig".equals(apiName)){//如果是更新配置结束回调
            Ui.dismissPd(pd);
        }
    }

    @Override
    public void netFail(Call call) {//网络请求失败
        sfFresh.setRefreshing(false);
        Ui.dismissPd(pd);
    }

    /**
     * 销毁界面 关闭线程
     */
    @Override
    public void onDestroyView() {
        // The ticker thread exits after its current sleep ends, not immediately.
        super.onDestroyView();
        isRunning = false;
    }
}
