/*
 * Collects the data for the personal identity step: four ID card photos, name, ID number,
 * education, QQ and a located address, then submits them in one request. Each photo slot is tapped
 * to open the camera, the result is uploaded through QiNiu, and the returned key is stored in
 * upStr at that slot's index. The address comes from the shared MyApplication.location client,
 * whose listener caches the fix in userAddressInfo and writes it into addressJ. The next button
 * runs chechData, builds the form map from upStr, the inputs and userAddressInfo, and calls
 * YzDao.upInfo. netDone then moves on to the next required activity or shows the server's
 * rejection.
 */
package loan.bralavo.com.loan2.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bralavo.altsdk.Permission.PermissionTool;
import com.bralavo.altsdk.data.IdcardUtils;
import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.QiNiu;
import com.bralavo.altsdk.tools.Tools;
import com.bralavo.altsdk.tools.Ui;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import loan.bralavo.com.loan2.MyApplication;
import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.ui.widget.MyConnectPopuWindows;
import loan.bralavo.com.loan2.ui.widget.ProgressTip;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人基本信息，用于身份认证
 */

public class InfoActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.ll_front)
    LinearLayout llFront;
    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.ll_behind)
    LinearLayout llBehind;
    @BindView(R.id.tv_behind)
    TextView tvBehind;
    @BindView(R.id.ll_hand_front)
    LinearLayout llHandFront;
    @BindView(R.id.tv_h_front)
    TextView tvHFront;
    @BindView(R.id.ll_hand_behind)
    LinearLayout llHandBehind;
    @BindView(R.id.tv_h_behind)
    TextView tvHBehind;

    @BindArray(R.array.text_study_all)
    String[] studys;

    /**
     * Indexes into upStr, one per photo slot; upFile writes each slot's key at its index and the
     * submit map reads them back under fixed field names.
     */
    final int Front = 0;
    final int Behind = 1;
    final int H_Front = 2;
    final int H_Behind = 3;

    /**
     * Label colour for an unfilled photo slot; setSfSelect switches a slot's label to the select
     * colour once its upload succeeds.
     */
    @BindColor(R.color.text_gray)
    int normal;
    @BindColor(R.color.myred)
    int select;
    /**
     * Upload keys for the four photos, all null until their uploads succeed; chechData refuses to
     * submit while any entry is empty.
     */
    String[] upStr = new String[4];
    /**
     * File the camera writes to for the latest pick; onActivityResult reads its path, so only the
     * most recent capture can be uploaded.
     */
    File image = null;
    @BindView(R.id.iv_behind)
    ImageView ivBehind;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_hbehind)
    ImageView ivHbehind;
    @BindView(R.id.iv_hfront)
    ImageView ivHfront;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idnum)
    EditText etIdnum;
    @BindView(R.id.tv_study)
    TextView tvStudy;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.activity_info)
    LinearLayout activityInfo;
    @BindView(R.id.address_j)
    TextView addressJ;
    @BindView(R.id.pt_tip)
    ProgressTip ptTip;
    @BindView(R.id.sc_content)
    ScrollView scContent;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    /**
     * Upload thread currently in flight; upFile interrupts it if it is still alive before starting
     * a new one.
     */
    QiNiu fileUploadThread;
    ProgressDialog pd;
    BDLocationListener bdLocationListener;
    /**
     * Last location fix; the submit path reads province, city, district, street and coordinates
     * from it.
     */
    BDLocation userAddressInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);

        //点了返回
        tb.setTopBarLisener(new TopBar.TopBarLisener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void more() {

            }
        });

        // initData must run before any location request, because getAdr registers
        // bdLocationListener, which is created there.
        initData();
        initView();
    }


    @Override
    public void initData() {
        super.initData();
        //百度定位的监听回调
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                // The listener may be called off the main thread, so the dialog and text view are
                // only touched inside runOnUiThread.
                InfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Ui.dismissPd(pd);
                        userAddressInfo = bdLocation;
                        // Appending "" turns a null address into the text "null", which chechData
                        // treats as no address.
                        addressJ.setText(bdLocation.getAddrStr() + "");
                    }
                });
                // Stops the client after one fix, so each tap on the address view yields a single
                // update.
                MyApplication.location.stop();
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                InfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Ui.dismissPd(pd);
                    }
                });
                MyApplication.location.stop();
            }
        };


    }

    @Override
    public void initView() {
        super.initView();
        // Builds the shared progress dialog used for locating, uploading and submitting.
        pd = Ui.getPDnoTouch(this);
        ptTip.frView(YzDao.getInstance().getPtData());
        String reason = null;
        // A result of -1 means the person-verification step has no config entry, so no reason is
        // looked up.
        int stepIndex = YzDao.getInstance().WhereAreYou(Config.VERIFY_PERSON);
        if (stepIndex != -1) {
            reason = YzDao.getInstance().getYzConfig().get(stepIndex).getReason();
        }
        // The reason view stays hidden unless the step carries a non-empty reason.
        if (!TextUtils.isEmpty(reason)) {
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
    }


    @Override
    public void netDone(String net, int code, Object obj) {
        // Every response closes the dialog first, including codes other than those handled below.
        Ui.dismissPd(pd);
        if ("upinfo".equals(net)) {
            switch (code) {
                case 0:
                    // On success the next required activity is opened and this one finishes; if
                    // nextNecAc returns null the screen stays open.
                    Class goTo = YzDao.getInstance().nextNecAc(true);
                    if (goTo != null) {
                        Intent intent = new Intent(this, goTo);
                        this.startActivity(intent);
                        this.finish();
                    }
                    break;
                case 3002:
                    ToastUtil.show("身份证电话和姓名不匹配");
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


    //点击事件
    @OnClick({R.id.ll_front, R.id.ll_behind, R.id.ll_hand_front, R.id.ll_hand_behind, R.id.et_name, R.id.et_idnum,
            R.id.tv_study, R.id.et_qq, R.id.address_j, R.id.bt_next})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bt_next:
                // The map is built only after chechData passes, and that check requires an address
                // text, set only in the location callback that fills userAddressInfo.
                if (chechData()) {
                    Map<String, String> upinfo = new HashMap<String, String>();
                    upinfo.put("type", "INFO_TYPE_PERSON");
                    upinfo.put("id_photo_front", upStr[Front]);
                    upinfo.put("id_photo_back", upStr[Behind]);
                    upinfo.put("id_photo_person_front", upStr[H_Front]);
                    upinfo.put("id_photo_person_back", upStr[H_Behind]);
                    upinfo.put("name", etName.getText().toString().trim());
                    upinfo.put("degree", tvStudy.getText().toString().trim());
                    upinfo.put("qq", etQq.getText().toString().trim());
                    upinfo.put("province", userAddressInfo.getProvince());
                    upinfo.put("city", userAddressInfo.getCity());
                    upinfo.put("country", userAddressInfo.getDistrict());
                    upinfo.put("street", userAddressInfo.getStreet());
                    upinfo.put("lng", userAddressInfo.getLongitude() + "");
                    upinfo.put("lat", userAddressInfo.getLatitude() + "");
                    upinfo.put("id_num", etIdnum.getText().toString().trim());
                    pd.setMessage("正在提交...");
                    pd.show();
                    YzDao.getInstance().upInfo(this, upinfo);
                }
                break;
            case R.id.ll_front:
            case R.id.ll_behind:
            case R.id.ll_hand_front:
            case R.id.ll_hand_behind:
                // The clicked view's id becomes the camera request code, so onActivityResult can
                // hand it to upFile as the slot mark.
                image = Tools.selectPicFromCamera(this, id);
                break;
            case R.id.tv_study:
                Ui.hideSoftKeyboard(this);
                // The popup receives the current selection so it can show it; picking an item
                // writes the item's text into tvStudy.
                new MyConnectPopuWindows(this, studys, tvStudy.getText().toString().trim())
                        .setBtOk(new MyConnectPopuWindows.MySetOk() {
                            @Override
                            public void onOkclick(int index, String itemname) {
                                tvStudy.setText(itemname);

                            }
                        })
                        .showAtLocation(activityInfo, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.address_j:
                getAdr();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is the layout id passed to selectPicFromCamera. Any exception here,
        // including one from a null image, is swallowed, and the dialog is then not shown.
        if (resultCode == RESULT_OK) {
            try {
                String old = image.getAbsolutePath(); //获取相机的原图
                upFile(old, requestCode);
                // The dialog is shown after upFile has set its message and started the thread; the
                // upload callbacks close it again.
                pd.show();
            } catch (Exception ex) {
            }
        }
    }

    //获取地址
    void getAdr() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // Without permission this only requests it with code 1; onRequestPermissionsResult just
        // delegates to the superclass, so locating starts on the next tap.
        if (!PermissionTool.checkPermission(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            // The listener is registered only when the client is not running, which avoids adding
            // it twice; a running client is asked for a fresh fix.
            if (!MyApplication.location.isStarted()) {
                MyApplication.location.registerLocationListener(bdLocationListener);
                MyApplication.location.start();
            } else {
                MyApplication.location.requestLocation();
            }
            pd.setMessage("正在定位...");
            pd.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application-wide client so it no longer calls back into this
        // finished activity.
        MyApplication.location.unRegisterLocationListener(bdLocationListener);
        MyApplication.location.stop();
        Ui.dismissPd(pd);
    }

    //检查数据
    boolean chechData() {
        boolean canSubmit = false;
        // All four photo keys are checked first; a single missing photo ends the check with one
        // toast.
        for (String str : upStr) {
            if (TextUtils.isEmpty(str)) {
                ToastUtil.show("请上传图片");
                return canSubmit;
            }
        }
        // The fields are checked in form order, and only the first failing field gets a toast;
        // canSubmit becomes true only when every branch passes.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.show("姓名不合法");
        } else if (!IdcardUtils.validateIDNum(etIdnum.getText().toString().trim())) {
            ToastUtil.show("身份证号码不合法");
        } else if (TextUtils.isEmpty(tvStudy.getText().toString().trim())) {
            ToastUtil.show("学历不合法");
        } else if ("点击定位".equals(addressJ.getText().toString().trim())
                || "null".equals(addressJ.getText().toString().trim())) {
            ToastUtil.show("请补充地址");
        } else if (TextUtils.isEmpty(etQq.getText().toString().trim())) {
            ToastUtil.show("QQ不合法");
        } else {
            canSubmit = true;
        }
        return canSubmit;
    }


    void upFile(String filePath, final int mark) {
        pd.setMessage("正在处理...");
        // Interrupting the earlier thread lets a new pick replace an upload that is still running.
        if (fileUploadThread != null && fileUploadThread.isAlive()) {
            fileUploadThread.interrupt();
        }
        fileUploadThread = new QiNiu(filePath,
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        // v is the progress fraction, cast to int after scaling: 0.457 gives 45,
                        // shown as 45%.
                        pd.setMessage("图片已处理:" + (int) (v * 100) + "%(若没响应请重新上传)");
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Always returning false means an upload is never cancelled through this
                        // signal.
                        return false;
                    }
                }), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                // Only a successful response stores a key. Any other response leaves the slot
                // empty, which chechData will reject. The dialog closes either way.
                Ui.dismissPd(pd);
                if (respInfo.isOK()) {
                    // mark is the tapped layout's id, which picks the slot index, label and tick
                    // image. The label turns to the select colour before the key is read, so a
                    // reply without "key" colours the label but leaves the slot empty.
                    switch (mark) {
                        case R.id.ll_front:
                            setSfSelect(tvFront);
                            try {
                                upStr[Front] = jsonData.getString("key");
                                ivFront.setVisibility(View.VISIBLE);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.ll_behind:
                            setSfSelect(tvBehind);
                            try {
                                upStr[Behind] = jsonData.getString("key");
                                ivBehind.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.ll_hand_front:
                            setSfSelect(tvHFront);
                            try {
                                upStr[H_Front] = jsonData.getString("key");
                                ivHfront.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.ll_hand_behind:
                            setSfSelect(tvHBehind);
                            try {
                                upStr[H_Behind] = jsonData.getString("key");
                                ivHbehind.setVisibility(View.VISIBLE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        }, new QiNiu.onError() {
            @Override
            public void error() {
                // Posted to the UI thread because the error callback comes from the upload thread.
                InfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Ui.dismissPd(pd);
                        ToastUtil.show("出现错误(可能文件不存在)");
                    }
                });

            }
        });
        fileUploadThread.start();
    }

    //选中效果
    void setSfSelect(TextView tv) {
        tv.setTextColor(select);
    }

    //非选中
    void setSfNoSelect(TextView tv) {
        tv.setTextColor(normal);
    }
}
