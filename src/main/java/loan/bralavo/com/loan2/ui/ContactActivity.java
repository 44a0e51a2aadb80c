/*
 * Collects one contact's relation, name and mobile number for the verification flow and uploads
 * them with YzDao.upContact. initView draws the step progress row. If YzDao's config holds a
 * non-empty reason for the contact step, initView shows it. The relation is picked from a popup at
 * the bottom of the screen. The button validates the three fields in order and sends them with
 * type INFO_TYPE_CONTACT. On code 0, YzDao.nextNecAc(true) names the activity to open next, and
 * that activity replaces this one.
 */
package loan.bralavo.com.loan2.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.data.Validate;
import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.ui.widget.MyConnectPopuWindows;
import loan.bralavo.com.loan2.ui.widget.ProgressTip;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

/**
 * 联系人信息: relation, name and phone of one contact, sent with YzDao.upContact.
 */
public class ContactActivity extends BaseActivity implements BackRest.DoInView {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.activity_contact)
    LinearLayout activityContact;

    /**
     * These relation choices are handed to the popup, which writes the chosen name into
     * tvRelation.
     */
    @BindArray(R.array.text_relation_all)
    String[] relations;

    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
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
        pd = Ui.getPDnoTouch(this, getString(R.string.waiting));
        ptTip.frView(YzDao.getInstance().getPtData());
        String reason = null;
        // WhereAreYou returns -1 when the contact step is absent from the config list, and reason
        // then stays null. A null or empty reason leaves tvReason as it is.
        int stepIndex = YzDao.getInstance().WhereAreYou(Config.VERIFY_CONTACT);
        if (stepIndex != -1) {
            reason = YzDao.getInstance().getYzConfig().get(stepIndex).getReason();
        }
        if (!TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
    }

    @OnClick({R.id.tv_relation, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_relation:
                // The soft keyboard is hidden first so it does not sit over the bottom popup.
                Ui.hideSoftKeyboard(this);
                // The popup gets the choices and the current relation text; its OK callback writes
                // the picked item back into tvRelation.
                new MyConnectPopuWindows(this, relations, tvRelation.getText().toString().trim())
                        .setBtOk(new MyConnectPopuWindows.MySetOk() {
                            @Override
                            public void onOkclick(int index, String itemname) {
                                tvRelation.setText(itemname);
                            }
                        })
                        .showAtLocation(activityContact, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.bt_next:
                if (checkData()) {
                    Map<String, String> upinfo = new HashMap<String, String>();
                    // relation, name and mobile carry trimmed field values that checkData has just
                    // accepted.
                    upinfo.put("type", "INFO_TYPE_CONTACT");
                    upinfo.put("relation", tvRelation.getText().toString().trim());
                    upinfo.put("name", etName.getText().toString().trim());
                    upinfo.put("mobile", etPhone.getText().toString().trim());
                    pd.show();
                    YzDao.getInstance().upContact(this, upinfo);
                }
                break;
        }
    }

    /**
     * Checks stop at the first failure and show one toast: empty relation, then empty name, then a
     * number Validate.isMobile rejects. It returns true only when all three pass. For example, a
     * 7-digit phone clears the first two checks and fails the third.
     */
    boolean checkData() {
        if (TextUtils.isEmpty(tvRelation.getText().toString().trim())) {
            ToastUtil.show("请选择联系人关系");
        } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.show("联系人姓名不合法");
        } else if (!Validate.isMobile(etPhone.getText().toString().trim())) {
            ToastUtil.show("联系人手机号不合法");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        Ui.dismissPd(pd);
        if ("upcontact".equals(mark)) {
            switch (code) {
                case 0:
                    // When nextNecAc returns null, the screen stays open.
                    Class goTo = YzDao.getInstance().nextNecAc(true);
                    if (goTo != null) {
                        startActivity(new Intent(this, goTo));
                        finish();
                    }
                    break;
                // 1001 means a duplicate submission. Any other nonzero code only closes the
                // progress dialog.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ui.dismissPd(pd);
    }
}
