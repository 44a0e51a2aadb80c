/*
 * Runs a face-verification step that leaves the app and comes back. The next button posts a
 * face-info request through YzDao, and a successful upfaceid reply hands the returned string to an
 * external app opened by URI, or offers a download page when nothing can open it. That app returns
 * through onNewIntent with params and sign, which go into a callback URL loaded in the web view.
 * The page then reports the outcome through the JavaJsBack bridge, and on success the screen moves
 * on to the next required activity. The progress dialog pd is shared across these stages, and each
 * reply dismisses it.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.MyWeb;
import com.bralavo.altsdk.widget.TopBar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.ui.widget.ProgressTip;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class FaceActivity extends BaseActivity implements BackRest.DoInView {


    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.mw_web)
    MyWeb mwWeb;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout srFresh;
    /**
     * Created in initView; the network callbacks, the web bridge and onDestroy all dismiss it
     * through Ui.dismissPd.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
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
        initView();
    }


    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this);
        pd.setMessage(getString(R.string.loading));
        ptTip.frView(YzDao.getInstance().getPtData());
        // A result of -1 skips the config lookup; reason then stays null and the reason text view
        // is left untouched.
        int yzcurrent = YzDao.getInstance().WhereAreYou(Config.VERIFY_FACE);
        String reason = null;
        if (yzcurrent != -1)
            reason = YzDao.getInstance().getYzConfig().get(yzcurrent).getReason();

        if (!TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
        // Each pull ends the refresh indicator at once, so the gesture triggers no reload.
        srFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srFresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Hands a JavaJsBack, together with the name in Config.CALLBACK, to mwWeb; its callback
        // method is the one the result page uses to report success or failure.
        mwWeb.setJsBack(new JavaJsBack(this), Config.CALLBACK);

    }

    //扫描回来
    @Override
    protected void onNewIntent(Intent intent) {
        Ui.hideSoftKeyboard(this);
        try {
            // A missing query parameter comes back as null, and URLEncoder.encode throws on null,
            // so that case ends in the catch; the isEmpty test below only sees empty values.
            Uri uri = intent.getData();
            // The values are URL-encoded again so they can be substituted into the USER_FACE_BACK
            // format string.
            String params = URLEncoder.encode(uri.getQueryParameter("params"));
            String sign = URLEncoder.encode(uri.getQueryParameter("sign"));
            Log.v("faceback", "params:" + params + "sign:" + sign);
            //请求服务器
            if (TextUtils.isEmpty(params) || TextUtils.isEmpty(sign)) {
                ToastUtil.show("授权失败");
            } else {
                Ui.hideSoftKeyboard(this);
                pd.setMessage(getString(R.string.waiting));
                // pd stays up until JavaJsBack.callback dismisses it; srFresh is made visible for
                // the callback page and hidden again on failure.
                pd.show();
                srFresh.setVisibility(View.VISIBLE);
                mwWeb.loadUrl(String.format(Config.USER_FACE_BACK, params, sign));
            }
        } catch (Exception e) {
            Log.v("sss", e.getMessage());
            ToastUtil.show("授权失败");
        }
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // Every reply dismisses pd first; codes other than 0 and 1001, and marks other than
        // upfaceid, show nothing else.
        Ui.dismissPd(pd);
        if ("upfaceid".equals(mark)) {
            switch (code) {
                case 0:
                    // arg is the reply payload cast to String, and it becomes the url parameter
                    // passed to the external app.
                    doVerify((String) arg);
                    break;
                case 1001:
                    ToastUtil.show("不允许重复提交");
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        Ui.dismissPd(pd);
    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        Map<String, String> upinfo = new HashMap<>();
        // The reply to this request comes back through netDone or netFail, and both of them
        // dismiss pd.
        upinfo.put("type", "INFO_TYPE_FACE");
        YzDao.getInstance().upFaceId(this, upinfo);
        pd.show();
    }


    private void doVerify(String resultData) {
        if (hasApplication()) {
            // resultData is URL-encoded so it survives as a single query value inside the launch
            // URI.
            final String uri = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(resultData);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } else {//未安装支付宝
            AlertDialog.Builder mbuild = new AlertDialog.Builder(this);
            mbuild.setMessage("是否下载并安装支付宝完成认证?");
            mbuild.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.alipay.com"));
                    startActivity(intent);
                }
            }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Reports whether any activity resolves a VIEW intent for the scheme used in doVerify; a null
     * or empty list means nothing can open it, so doVerify shows the download prompt instead.
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mwWeb.destroy();
        Ui.dismissPd(pd);
    }


    /**
     * Bridge object called from page JavaScript; context is the activity and is used to start the
     * next screen.
     */
    public class JavaJsBack {
        Context context;

        public JavaJsBack(Context context) {
            this.context = context;
        }

        @JavascriptInterface()
        public void callback(final int success) {
            // Methods annotated with JavascriptInterface are called on a background thread of the
            // web view, so the UI work is posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any value other than 1 counts as failure.
                    if (success == 1) {//成功
                        Ui.dismissPd(pd);
                        // nextNecAc returns the next activity to open, or null; with null, pd is
                        // dismissed but the screen stays open.
                        Class act = YzDao.getInstance().nextNecAc(true);
                        if (act != null) {
                            Intent intent = new Intent(context, act);
                            startActivity(intent);
                            finish();
                        }
                    } else {//失败
                        Ui.dismissPd(pd);
                        ToastUtil.show("授权失败");
                        srFresh.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
