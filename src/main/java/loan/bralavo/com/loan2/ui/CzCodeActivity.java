/*
 * Resets a forgotten password with two OtherDao requests. The Yzm widget's click checks the phone
 * and asks for an SMS code (mark "smscode"). onClick validates every field and sends tel,
 * verify_code and pwd (mark "fdcode"). netDone handles both marks: success on fdcode opens
 * LoginActivity with the phone and new password and closes this screen, and known error codes show
 * toasts. pd is shown only for the reset request but is dismissed on every answer, on failure and
 * in onDestroy.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;
import com.bralavo.altsdk.widget.Yzm;

import java.util.HashMap;
import java.util.Map;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.OtherDao;

import okhttp3.Call;

/**
 * Forgotten password: phone, SMS code and the new password twice. Its views are bound by the
 * committed CzCodeActivity_ViewBinding.
 */
public class CzCodeActivity extends BaseActivity implements BackRest.DoInView {
    TopBar tb;
    EditText etNum;
    EditText etYzm;
    EditText etNewcode;
    EditText etRecode;
    Button btOk;
    Yzm yzm;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cz_code);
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
        // The click's boolean goes back to Yzm. It is false when the phone fails Validate.isMobile
        // and nothing was sent, and true once smsCode has been called.
        yzm.setMyYzmClick(new Yzm.MyYzmClick() {
            @Override
            public boolean click() {
                boolean result = true;
                if (!Validate.isMobile(etNum.getText().toString().trim())) {
                    ToastUtil.show("请检查手机号是否填写正确");
                    result = false;
                } else {
                    OtherDao.getInstance().smsCode(CzCodeActivity.this, etNum.getText().toString().trim());
                }
                return result;
            }
        });
        initData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this, getString(R.string.waiting));
    }

    public void onClick() {
        if (checkData()) {
            pd.show();
            // The confirmation field is not sent; checkData has already required it to equal the
            // new password.
            Map<String, String> info = new HashMap<>();
            info.put("tel", etNum.getText().toString().trim());
            info.put("verify_code", etYzm.getText().toString().trim());
            info.put("pwd", etNewcode.getText().toString().trim());
            OtherDao.getInstance().fdCode(this, info);
        }
    }

    /**
     * Phone, then code, then the passwords: filled, at least 6 long (login asks that) and equal.
     */
    boolean checkData() {
        // result starts true and only the first failing branch sets it false, so at most one toast
        // appears per check.
        boolean result = true;
        if (!Validate.isMobile(etNum.getText().toString().trim())) {
            ToastUtil.show("手机号不正确");
            result = false;
        } else if (TextUtils.isEmpty(etYzm.getText().toString().trim())) {
            ToastUtil.show("验证码不能为空");
            result = false;
        } else if (TextUtils.isEmpty(etNewcode.getText().toString().trim()) ||
                TextUtils.isEmpty(etRecode.getText().toString().trim())) {
            ToastUtil.show("请完善数据");
            result = false;
        } else if (etNewcode.getText().toString().trim().length() < 6) {
            // Length is measured after trimming, so "  12345 " counts as 5 and fails.
            ToastUtil.show("密码位数不够");
            result = false;
        } else if (!etNewcode.getText().toString().trim().equals(etRecode.getText().toString().trim())) {
            // Both fields are trimmed before comparing, so a trailing space in only one of them
            // still matches.
            ToastUtil.show("两次密码不一致");
            result = false;
        }
        return result;
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // This also runs for smscode answers, when pd was never shown.
        Ui.dismissPd(pd);
        if ("fdcode".equals(mark)) {
            switch (code) {
                case 0:
                    ToastUtil.show("修改成功");
                    // LoginActivity prefills its fields from these extras.
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("name", etNum.getText().toString().trim());
                    intent.putExtra("pwd", etNewcode.getText().toString().trim());
                    startActivity(intent);
                    finish();
                    break;
                // Codes other than 0, 2001 and 2002 only close the progress dialog.
                case 2001:
                    ToastUtil.show("用户不存在");
                    break;
                case 2002:
                    ToastUtil.show("验证码错误");
                    break;
            }
        }
        if ("smscode".equals(mark)) {
            switch (code) {
                // 1004 is the server's rate limit for codes; the toast shows and yzm.setStop() is
                // called on the widget.
                case 1004:
                    ToastUtil.show("一分钟内只允许获取1条");
                    yzm.setStop();
                    break;
                case 0:
                    ToastUtil.show("获取成功");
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
