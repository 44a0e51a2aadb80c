/*
 * Hosts two pages, LoanFragment and UserFragment, stacked in fr_content and switched by the bottom
 * bar through hide/show transactions. onCreate starts a one-shot location request that stores
 * latitude and longitude strings in MyApplication.myLocation. It also posts a notice dialog when
 * the config has publish text. Each onResume, if the user is logged in, requests YzDao.getYz and
 * UserDao.fresh with this activity as the callback. netDone then refreshes the first page and, on
 * a successful "getyz", runs initView again. The back key must be pressed twice within one second
 * to close.
 */
package loan.bralavo.com.loan2.ui;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.BottomBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import loan.bralavo.com.loan2.MyApplication;
import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.dao.ConfigDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.until.MyDialog;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements BackRest.DoInView {


    @BindView(R.id.bb_bar)
    BottomBar bbBar;
    @BindView(R.id.fr_content)
    FrameLayout frContent;

    /**
     * List order matches bottom-bar positions: index 0 is LoanFragment and index 1 is
     * UserFragment. The list is filled only once.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * The page now shown. It stays null until the bar's click callback first runs.
     */
    Fragment currentFragment = null;

    /**
     * Kept in a field so the listener can unregister itself once it has fired.
     */
    BDLocationListener bdLocationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Starts the location request before any view is built.
        getLoacl();
        initData();
        initView();
        // The notice is posted 200 ms later rather than shown in onCreate. No publish text, null or
        // empty, shows no dialog.
        if (!TextUtils.isEmpty(ConfigDao.getInstance().getConfigs().getPublish())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = MyDialog.createMessageDialog(MainActivity.this, "公告", ConfigDao.getInstance().getConfigs().getPublish(), "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                }
            }, 200);

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only a logged-in user triggers the refresh requests, and their replies arrive in
        // netDone.
        if (UserDao.getInstance().isLogin()) {
            YzDao.getInstance().getYz(this);
            UserDao.getInstance().fresh(this);
        }
    }

    //初始化界面
    @Override
    public void initView() {
        super.initView();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The two pages are made and added once; netDone calls this again on "getyz" and keeps
        // them.
        if (fragments.isEmpty()) {
            fragments.add(new LoanFragment());
            fragments.add(new UserFragment());
            for (int i = 0; i < fragments.size(); i++) {
                Fragment tmp = fragments.get(i);
                // Each page is added hidden; only the bar click makes one visible.
                fragmentTransaction.add(R.id.fr_content, tmp).hide(tmp);
            }
        }
        // On later calls the list is already full and this commits an empty transaction.
        fragmentTransaction.commit();
        // Each initView call replaces the listener with an identical one.
        bbBar.setBottomBarClick(new BottomBar.BottomBarClick() {
            @Override
            public void click(int position, String text) {
                FragmentManager bfm = getFragmentManager();
                FragmentTransaction ft = bfm.beginTransaction();
                //开启事务
                Fragment tmp = fragments.get(position);
                // On the first click there is nothing to hide. Clicking the current tab again
                // skips the hide and just shows it once more.
                if (currentFragment != null) {
                    if (tmp == currentFragment) {
                    } else {
                        ft.hide(currentFragment);
                    }
                }
                currentFragment = tmp;
                ft.show(currentFragment);
                ft.commit();//提交事务
            }
        });
        // Selects position 0 on every initView, including the one run by a "getyz" reply.
        bbBar.setSelect(0);
    }

    @Override
    public void initData() {
        super.initData();
    }

    //    网络回调
    @Override
    public void netDone(String mark, int code, Object arg) {
        ((BaseFragment) fragments.get(0)).initView();
        // Code 200 on "getyz" runs initView again, which shows the home page. Every callback, of
        // any mark, first refreshes the page at index 0.
        if (code == 200) {
            // Other codes, and code 200 on other marks, only get the first-page refresh.
            if ("getyz".equals(mark)) {
                initView();
            }
        }
    }

    @Override
    public void netFail(Call call) {
        // The same toast appears whichever request failed.
        ToastUtil.show("获取配置失败");
    }

    //获取本地地址
    void getLoacl() {
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stores the coordinates as decimal strings, latitude first, for code elsewhere to
                // read from MyApplication.
                MyApplication.myLocation = new String[]{bdLocation.getLatitude() + "", bdLocation.getLongitude() + ""};
                // Unregistering and stopping after the first fix means one reading per onCreate.
                MyApplication.location.unRegisterLocationListener(bdLocationListener);
                MyApplication.location.stop();
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                // A hot-spot message also ends the request, but no location is stored.
                MyApplication.location.unRegisterLocationListener(bdLocationListener);
                MyApplication.location.stop();
            }
        };
        MyApplication.location.registerLocationListener(bdLocationListener);
        MyApplication.location.start();
    }

    /**
     * volatile because the Timer thread clears it while the UI thread reads it.
     */
    volatile boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
            // The back key is taken here, so only the second press within 1 second exits.
            return true;
        }
        // Other keys report unhandled, and the superclass handler is not called.
        return false;
    }

    private void exitByDoubleClick() {
        if (isExit == false) {
            isExit = true;
            ToastUtil.show("双击退出");

            // A fresh Timer on each first press. Its task clears the flag after 1000 ms and
            // cancels the Timer so its thread ends.
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 1000); // 判断在1秒内

        } else {
            // A second press while the flag is still set closes this activity.
            this.finish();
        }
    }

}
