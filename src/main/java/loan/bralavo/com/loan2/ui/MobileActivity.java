/*
 * Loads the web page for one verification step into a MyWeb view. getPage asks YzDao for the page
 * URL, and netDone loads the URL that arrives as arg with code 0 under pageMark. When the page
 * finishes, a script tag for Config.MY_JS is injected and the dialog closes 500 ms later. The page
 * reports back through JavaJsBack.callback, registered under Config.CALLBACK. A value of 1 moves
 * to the activity from YzDao.nextNecAc and closes this one; any other value toasts and fetches the
 * page again. The getPage, pageMark and stepKey hooks let subclasses reuse the flow for other
 * steps.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.MyWeb;
import com.bralavo.altsdk.widget.TopBar;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.ui.widget.ProgressTip;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class MobileActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.mw_web)
    MyWeb mwWeb;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout srFresh;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tb)
    TopBar tb;

    /**
     * Shown from initView until the page finishes loading, a non-zero reply arrives or the request
     * fails.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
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
        // initData sends the first page request; initView then creates and shows the dialog.
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        getPage();
        mwWeb.setJsBack(new JavaJsBack(this), Config.CALLBACK);
        //相应刷新
        srFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the request again, and the spinner stops when a reply or
                // failure arrives.
                getPage();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this, getString(R.string.loading));
        pd.show();
        //设置tip
        ptTip.frView(YzDao.getInstance().getPtData());
        // Returns an index into getYzConfig, or -1 when this step is not listed. The reason view
        // stays hidden for -1 or a null or empty reason.
        int i = YzDao.getInstance().WhereAreYou(stepKey());
        String reason = null;
        if (i != -1) {
            reason = YzDao.getInstance().getYzConfig().get(i).getReason();
        }
        if (!TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
        mwWeb.setOnPage(new MyWeb.OnPage() {
            @Override
            public void onPageFinish(WebView view) {
                // Builds a javascript: URL that uses the page's own $ function to append a script
                // tag with id loadscript, loading Config.MY_JS into the head.
                String strScript = "javascript:" + "$(\"<script></script>\").attr({ src: '" + Config.MY_JS + "', type: 'text/javascript', id: 'loadscript' }).appendTo(\"head\");";
                view.loadUrl(strScript);
                // The dialog stays up for 500 ms after the script is injected.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                }, 500);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });
        mwWeb.setSwipeRefreshLayout(srFresh);
        mwWeb.setJsBack(new JavaJsBack(this), Config.CALLBACK);
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // Replies under other marks only dismiss the dialog.
        if (pageMark().equals(mark)) {
            switch (code) {
                case 0:
                    if (arg != null) {
                        srFresh.setRefreshing(false);
                        // The dialog stays up with a new message while the URL loads. onPageFinish
                        // dismisses it.
                        pd.setMessage(getString(R.string.waiting));
                        mwWeb.loadUrl((String) arg);
                    }
                    break;
                case 1001:
                    ToastUtil.show("不允许重复提交");
                    break;
            }
            // Any other code ends the loading here.
            if (code != 0) {
                pd.dismiss();
                srFresh.setRefreshing(false);
            }
        } else
            pd.dismiss();
    }

    @Override
    public void netFail(Call call) {
        pd.dismiss();

        srFresh.setRefreshing(false);
    }

    public class JavaJsBack {
        Context context;

        public JavaJsBack(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void callback(final int issuccess) {
            MobileActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (issuccess == 1) {
                        pd.dismiss();
                        // When nextNecAc returns null, the dialog is gone but this activity stays
                        // open.
                        Class activity = YzDao.getInstance().nextNecAc(true);
                        if (activity != null) {
                            Intent intent = new Intent(context, activity);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtil.show("授权失败");
                        // Resets the message and shows the dialog again before fetching the page
                        // again.
                        pd.setMessage(getString(R.string.loading));
                        pd.show();
                        getPage();
                    }
                }
            });
        }
    }

    /**
     * Hooks for the steps that share this page flow (ZmxyActivity, TbActivity): the request that
     * fetches the page, the mark its reply comes back with, and the step's name.
     */
    protected void getPage() {
        YzDao.getInstance().getMb(this);
    }

    protected String pageMark() {
        return "getmb";
    }

    protected String stepKey() {
        return Config.VERIFY_MOBILE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view, then dismisses the dialog.
        mwWeb.destroy();
        Ui.dismissPd(pd);
    }
}
