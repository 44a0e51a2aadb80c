/*
 * Collects a feedback text and a contact value, checks that both are filled, and sends them
 * through OtherDao.sendFeed while a progress dialog shows. Any reply in netDone closes the dialog
 * and the screen half a second later. A network failure keeps the screen open so the user can
 * retry.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.OtherDao;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.bt_next)
    Button btNext;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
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
        pd = Ui.getPDnoTouch(this,getString(R.string.waiting));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        // Nothing is sent when checkData fails; it has already shown the prompt toast.
        if (checkData()) {
            Map<String, String> info = new HashMap<>();
            // Both values are trimmed here as in checkData, so whitespace-only input never reaches
            // sendFeed.
            info.put("detail", etContent.getText().toString().trim());
            info.put("contact", etNum.getText().toString().trim());
            OtherDao.getInstance().sendFeed(this, info);
            pd.show();
        }
    }

    boolean checkData() {
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())
                && !TextUtils.isEmpty(etNum.getText().toString().trim())) {
            return true;
        } else
            ToastUtil.show("请完善信息");
        return false;
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // The delayed close is scheduled for every mark and code, so even an error reply closes
        // the screen after 500 ms; the Handler uses the Looper of the thread calling netDone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Ui.dismissPd(pd);
                finish();
            }
        }, 500);
        // Only a sendfeed reply with code 0 gets the success toast; other codes close without one.
        if ("sendfeed".equals(mark)) {
            switch (code) {
                case 0:
                    ToastUtil.show("发送成功");
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        // Unlike netDone, a failure leaves the screen and the typed text in place.
        Ui.dismissPd(pd);
        ToastUtil.show("出现错误");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }
}
