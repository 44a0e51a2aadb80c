/*
 * Shows a phone-and-password login form, prefilled from the "name" and "pwd" intent extras when
 * created and again on each onNewIntent. A login click passes checkData, shows the progress dialog
 * and hands the trimmed text to UserDao.login with this activity as the callback. Replies come
 * back through netDone or netFail, and both dismiss the dialog. On the "login" mark, code 0 opens
 * MainActivity, requests YzDao.getYz and closes this screen, while code 2001 shows an error toast.
 * The forget and register buttons replace this screen with another.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.tools.UiUtils;
import com.bralavo.altsdk.until.ToastUtil;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.dao.YzDao;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.bt_regist)
    Button btRegist;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.bt_close)
    Button btClose;
    /**
     * Prefill values from the intent extras; either may be null. initData reads them again for
     * each new intent.
     */
    String name, pwd;
    /**
     * Created anew by every initView call, so an onNewIntent also replaces the dialog.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // initData must run first because initView copies name and pwd into the fields.
        initData();
        initView();

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        pwd = intent.getStringExtra("pwd");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initData would still return the old extras and the
        // prefill would not change.
        setIntent(intent);
        initData();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        pd = Ui.getPDnoTouch(this, "正在登入...");
        //处理手机frame
        Drawable right = etName.getCompoundDrawables()[2];
        if (right != null) {
            right.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etName.setCompoundDrawables(null, null, right, etName.getCompoundDrawables()[3]);
        }
        //处理密码frame
        right = etPwd.getCompoundDrawables()[2];
        if (right != null) {
            right.setBounds(0, 0, UiUtils.dip2px(this, 30), UiUtils.dip2px(this, 30));
            etPwd.setCompoundDrawables(null, null, right, etPwd.getCompoundDrawables()[3]);
        }
        // A null or empty extra leaves whatever text the field already holds.
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }
        if (!TextUtils.isEmpty(pwd)) {
            etPwd.setText(pwd);
        }
    }

    @OnClick({R.id.bt_login, R.id.bt_forget, R.id.bt_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                if (checkData()) {
                    pd.show();
                    // Sends the same trimmed strings that checkData just validated.
                    UserDao.getInstance().login(this, etName.getText().toString().trim(), etPwd.getText().toString().trim());
                }
                break;
            case R.id.bt_forget:
                startActivity(new Intent(this, CzCodeActivity.class));
                // Finishing here means back does not return to the login form.
                finish();
                break;
            case R.id.bt_regist:
                startActivity(new Intent(this, RegistActivity.class));
                finish();
                break;
        }
    }

    //网络结果接口
    @Override
    public void netDone(String mark, int code, Object arg) {
        // Runs for every mark, before the mark is checked.
        Ui.dismissPd(pd);
        if("login".equals(mark))
            switch (code) {
                case 0:
                    ToastUtil.show("登入成功");
                    Ui.startActivityOnly(this, MainActivity.class);
                    // getYz also reports back to this activity. Its reply reaches netDone, which
                    // only dismisses the dialog because its mark is not "login".
                    YzDao.getInstance().getYz(this);
                    finish();
                    break;
                // Codes other than 0 and 2001 dismiss the dialog and show nothing.
                case 2001:
                    //用户名或密码错误
                    ToastUtil.show("用户名或者密码错误");
                    break;
            }
    }

    @Override
    public void netFail(Call call) {
        // A failure only hides the dialog, so the form stays for another try.
        Ui.dismissPd(pd);
    }

    /**
     * Check the phone format first. The password length counts the trimmed text that login sends.
     */
    boolean checkData() {
        boolean flag = false;
        if (!Validate.isMobile(etName.getText().toString().trim())) {
            ToastUtil.show("手机号不正确");
        } else if (etPwd.getText().toString().trim().length() < 6) {
            ToastUtil.show("密码太短");
        } else
            flag = true;
        return flag;
    }

    @OnClick(R.id.bt_close)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left showing for a destroyed activity.
        Ui.dismissPd(pd);
    }
}
