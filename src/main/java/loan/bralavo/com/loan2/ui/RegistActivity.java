/*
 * Registration screen. It validates a phone number, password, repeated password and SMS code, then
 * sends them with an invite code to UserDao.regist. The verification widget's click hook checks
 * the phone number and requests an SMS code through OtherDao. Both requests report back to
 * netDone, with the marks 'regist' and 'smscode'. A progress dialog made in initView is shown
 * during registration and dismissed on any reply, a failure or destroy. Code 0 for 'regist' closes
 * the screen.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.tools.UiUtils;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.Yzm;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.OtherDao;
import loan.bralavo.com.loan2.dao.UserDao;

import okhttp3.Call;

public class RegistActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_repwd)
    EditText etRepwd;
    @BindView(R.id.et_invite)
    EditText etInvite;
    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    @BindView(R.id.bt_regist)
    Button btRegist;
    @BindView(R.id.bt_close)
    Button btClose;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.yzm)
    Yzm yzm;
    /**
     * Built once in initView and reused for every registration attempt.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        yzm.setMyYzmClick(new Yzm.MyYzmClick() {
            @Override
            public boolean click() {
                boolean result = true;
                if (!Validate.isMobile(etName.getText().toString().trim())) {
                    ToastUtil.show("请检查手机号是否填写正确");
                    result = false;
                } else {
                    OtherDao.getInstance().smsCode(RegistActivity.this, etName.getText().toString().trim());
                }
                return result;
            }
        });
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Building the dialog here means it exists before any register click calls show.
        pd = Ui.getPDnoTouch(this, "正在注册...");
        // Index 2 of getCompoundDrawables is the right-hand drawable. It is sized to 30 dp square
        // and set back with the bottom drawable kept and the left and top ones cleared.
        // setCompoundDrawables uses bounds that are already set, which is why setBounds comes
        // first. The same step repeats for each of the four fields.
        Drawable drawable = etName.getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etName.setCompoundDrawables(null, null, drawable, etName.getCompoundDrawables()[3]);
        }
        drawable = etPwd.getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etPwd.setCompoundDrawables(null, null, drawable, etPwd.getCompoundDrawables()[3]);
        }
        drawable = etRepwd.getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etRepwd.setCompoundDrawables(null, null, drawable, etRepwd.getCompoundDrawables()[3]);
        }
        drawable = etInvite.getCompoundDrawables()[2];
        if (drawable != null) {
            drawable.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etInvite.setCompoundDrawables(null, null, drawable, etInvite.getCompoundDrawables()[3]);
        }
    }

    @OnClick({R.id.bt_login, R.id.bt_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                Intent intent = new Intent(this, LoginActivity.class);
                // REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a
                // new one, and this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_regist:
                if (checkData()) {
                    pd.show();
                    // Sends the trimmed phone, password, SMS code and invite code. The invite code
                    // is not checked by checkData, so it may be empty.
                    UserDao.getInstance().regist(this, etName.getText().toString().trim(), etPwd.getText().toString().trim()
                            , etYzm.getText().toString().trim(), etInvite.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // This runs for every mark, so an 'smscode' reply also dismisses the dialog.
        Ui.dismissPd(pd);
        if ("regist".equals(mark)) {
            switch (code) {
                // Code 0 closes the screen, while 2002 and 2003 keep it open with a message. Other
                // codes show nothing.
                case 0:
                    ToastUtil.show("注册成功");
                    finish();
                    break;
                case 2002:
                    ToastUtil.show("验证码错误");
                    break;
                case 2003:
                    ToastUtil.show("用户已存在");
                    break;
            }
        }
        if ("smscode".equals(mark)) {
            switch (code) {
                // Code 1004 shows a message and calls setStop on the verification widget.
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

    /**
     * Stops at the first failing check, in this order: phone number by Validate.isMobile, a
     * trimmed password of at least 6 characters, a repeat equal to the password, then a non-empty
     * SMS code. For example, 'abc12' fails the length check even when the repeat matches.
     */
    boolean checkData() {
        boolean result = true;
        if (!Validate.isMobile(etName.getText().toString().trim())) {
            ToastUtil.show("手机号不正确");
            result = false;
        } else if (etPwd.getText().toString().trim().length() < 6) {
            ToastUtil.show("密码太短");
            result = false;
        } else if (!etPwd.getText().toString().trim().equals(etRepwd.getText().toString().trim())) {
            ToastUtil.show("密码不一致");
            result = false;
        } else if (TextUtils.isEmpty(etYzm.getText().toString())) {
            ToastUtil.show("验证码不能为空");
            result = false;
        }
        return result;
    }

    /**
     * This no-argument handler serves only the close button. The View-taking onClick above handles
     * login and register.
     */
    @OnClick(R.id.bt_close)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the screen closes while a request is still running.
        Ui.dismissPd(pd);
    }
}
