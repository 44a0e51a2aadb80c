/*
 * Password change screen. Three fields are checked on the device, then the old and new passwords
 * go to OtherDao.reCode with this activity as the callback. A progress dialog stays up while the
 * request runs and is dismissed on a reply, a failure or destroy. The reply with mark 'recode'
 * decides the toast, and code 0 also calls UserDao's loginOut.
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
import loan.bralavo.com.loan2.dao.UserDao;

import okhttp3.Call;

public class ReCoadeActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.et_old)
    EditText etOld;
    @BindView(R.id.et_newcode)
    EditText etNewcode;
    @BindView(R.id.et_recode)
    EditText etRecode;
    @BindView(R.id.bt_ok)
    Button btOk;

    /**
     * Created on each valid submit; null until the first one.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_coade);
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

    @OnClick(R.id.bt_ok)
    public void onClick() {
        if (checkData()) {
            // The dialog is created before the request so that netDone or netFail has a dialog to
            // dismiss.
            pd = Ui.getPDnoTouchBack(this, getString(R.string.waiting));
            Map<String, String> info = new HashMap<>();
            // Only the old and new passwords are sent. The repeat field is used only by checkData.
            info.put("old_pwd", etOld.getText().toString().trim());
            info.put("new_pwd", etNewcode.getText().toString().trim());
            OtherDao.getInstance().reCode(this, info);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast: any empty field,
     * then a repeat shorter than 6 characters, then a repeat that differs from the new password.
     * All text is trimmed first, so a new password 'abc123' with a repeat of 'abc123 ' passes.
     */
    boolean checkData() {
        boolean result = true;
        if (TextUtils.isEmpty(etOld.getText().toString().trim()) ||
                TextUtils.isEmpty(etNewcode.getText().toString().trim()) ||
                TextUtils.isEmpty(etRecode.getText().toString().trim())
                ) {
            ToastUtil.show("请完善数据");
            result = false;
        } else if (etRecode.getText().toString().trim().length() < 6) {
            ToastUtil.show("密码位数不够");
            result = false;
        } else if (!etRecode.getText().toString().trim().equals(etNewcode.getText().toString().trim())) {
            ToastUtil.show("两次密码不一致");
            result = false;
        }
        return result;
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // The dialog closes after a 500 ms delay, while the toast below is shown at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Ui.dismissPd(pd);
            }
        }, 500);
        if ("recode".equals(mark)) {
            switch (code) {
                case 0:
                    // Code 0 is treated as success: loginOut is called on UserDao and the activity
                    // stays open.
                    UserDao.getInstance().loginOut();
                    ToastUtil.show("修改成功");
                    break;
                // 2001 gets its own message. Any other code shows no toast.
                case 2001:
                    ToastUtil.show("账户或者密码错误");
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
        // Dismissing here stops the dialog from outliving the activity when it closes before a
        // reply comes back.
        Ui.dismissPd(pd);
    }
}
