/*
 * Final screen of the verification flow. It draws the step progress row from YzDao, and the button
 * shows a waiting dialog and calls YzDao.commitAll. The answer reaches netDone under mark
 * "commit": 0 shows a message dialog whose dismissal closes the screen, 1001 reports a duplicate
 * submission, and any other code shows a failure toast with the code. pd is built in initView and
 * dismissed on every answer, on failure and in onDestroy.
 */
package loan.bralavo.com.loan2.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.ui.widget.ProgressTip;
import loan.bralavo.com.loan2.until.MyDialog;

import okhttp3.Call;

/**
 * Last verification step: every step is filled, the user sends them for review (YzDao.commitAll).
 */
public class CommitActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit);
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
        // pd must exist before onClick can run; onCreate calls initView before the user can press
        // the button.
        pd = Ui.getPDnoTouch(this, getString(R.string.waiting));
        ptTip.frView(YzDao.getInstance().getPtData());
    }

    @OnClick(R.id.bt_next)
    public void onClick() {
        pd.show();
        YzDao.getInstance().commitAll(this);
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // pd is dismissed before the mark is checked, so no answer of any mark leaves it showing.
        Ui.dismissPd(pd);
        if ("commit".equals(mark)) {
            switch (code) {
                case 0:
                    Dialog myDialog = MyDialog.createMessageDialog(this, "消息提示", "您的资料已提交，请耐心等待审核结果。", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // However the dialog goes away (button or back), the screen closes with it.
                    myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    myDialog.show();
                    break;
                case 1001:
                    ToastUtil.show("不允许重复提交");
                    break;
                default:
                    // For example, code 1002 shows 提交失败(1002).
                    ToastUtil.show("提交失败(" + code + ")");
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
        // Dismissing here keeps the progress dialog from outliving the activity if the screen
        // closes while a request is pending.
        Ui.dismissPd(pd);
    }
}
