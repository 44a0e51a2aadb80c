/*
 * Builds the user page. The login line shows the signed-in phone or a login prompt, two lines show
 * customer-service contacts from ConfigDao, and taps open login, personal settings, feedback,
 * settings or the phone dialer. An OrderFragment goes into R.id.fr_order the first time the view
 * is created. ConfigDao is fetched only when not yet loaded. showConfig fills the contact lines
 * from initView and again when the "getconfig" answer reaches netDone. initView reruns in onResume
 * and whenever the fragment is shown again, so login changes made on other screens appear on
 * return.
 */
package loan.bralavo.com.loan2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.ConfigDao;
import loan.bralavo.com.loan2.dao.UserDao;

import okhttp3.Call;

/**
 * User page ("我的"): login entry or phone, the order list (OrderFragment as a child), personal
 * settings, feedback, settings and customer service (QQ and 400 number from ConfigDao).
 */
public class UserFragment extends BaseFragment implements BackRest.DoInView {
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_tel)
    TextView tvTel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);
        // A restored page gets its order list back from the child fragment manager.
        if (savedInstanceState == null)
            getChildFragmentManager().beginTransaction().add(R.id.fr_order, new OrderFragment()).commit();
        initData();
        initView();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Only fetched when nothing is loaded yet; netDone redraws the contact lines when the
        // answer arrives.
        if (!ConfigDao.getInstance().isConfig())
            ConfigDao.getInstance().getConfig(this);
    }

    @Override
    public void initView() {
        super.initView();
        if (UserDao.getInstance().isLogin()) {
            tvLogin.setText(UserDao.getInstance().getUserData().getTel());
        } else {
            tvLogin.setText("登录/注册");
        }
        showConfig();
    }

    void showConfig() {
        // Until the config is loaded, both lines keep whatever text the layout gave them.
        if (ConfigDao.getInstance().isConfig()) {
            tvQq.setText("客服QQ：" + ConfigDao.getInstance().getConfigs().getDefault_qq());
            tvTel.setText("客服电话：" + ConfigDao.getInstance().getConfigs().getTel_400());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            initView();
    }

    @OnClick({R.id.tv_login, R.id.tv_person, R.id.tv_feedback, R.id.tv_setting, R.id.tv_tel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // When the user is logged in, the line shows the phone and a tap does nothing.
                if (!UserDao.getInstance().isLogin())
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.tv_person:
                startActivity(new Intent(getActivity(), PersonSettingActivity.class));
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_tel:
                // With no config there is no number, so the tap is ignored. ACTION_DIAL opens the
                // dialer with the number filled in rather than placing the call.
                if (ConfigDao.getInstance().isConfig())
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + ConfigDao.getInstance().getConfigs().getTel_400())));
                break;
        }
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        if ("getconfig".equals(mark)) {
            showConfig();
        }
    }

    /**
     * A failed config fetch leaves the contact lines unfilled; initData, which fetches it, runs
     * only when the view is created again.
     */
    @Override
    public void netFail(Call call) {

    }
}
