/*
 * Settings screen with four fixed rows, plus a logout button that is made visible when a user is
 * logged in. initData fills the rows once from onCreate. initView runs on every onResume,
 * rebuilding the adapter and checking the login state each time the screen comes back. A row tap
 * is handled by its position in the list.
 */
package loan.bralavo.com.loan2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.adapter.SettingRowAdapter;
import loan.bralavo.com.loan2.bean.Row;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.until.Config;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.lv_row)
    RecyclerView lvRow;
    @BindView(R.id.bt_loginout)
    Button btLoginout;

    /**
     * Filled once in onCreate. Positions 0 to 3 here are the cases in the click switch, so
     * reordering the rows means changing the switch too.
     */
    List<Row> rows = new ArrayList<>();
    SettingRowAdapter rowsAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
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
    }

    @Override
    public void initData() {
        super.initData();
        rows.add(new Row(R.drawable.setting_bt_clean, getString(R.string.setting_str_clean)));
        rows.add(new Row(R.drawable.setting_bt_about, getString(R.string.setting_str_about)));
        rows.add(new Row(R.drawable.setting_bt_mianz, getString(R.string.setting_str_mianz)));
        rows.add(new Row(R.drawable.setting_bt_update, getString(R.string.setting_str_update)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initView here instead of in onCreate means the logout button's visibility is
        // checked again whenever the screen returns.
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        lvRow.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvRow.setLayoutManager(mLayoutManager);
        // Each resume builds a new adapter over the same rows list. initData is not run again, so
        // the list keeps its four entries.
        rowsAdapter = new SettingRowAdapter(this, rows);
        lvRow.setAdapter(rowsAdapter);
        rowsAdapter.setOnItemClick(new SettingRowAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        // Positions 0 and 3 only show a toast and do no other work.
                        ToastUtil.show("清除成功");
                        break;
                    case 1:
                        startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                        break;
                    case 2:
                        // Position 2 opens Config.USER_MZSM in WebActivity, passing a title extra.
                        Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                        intent.putExtra("url", Config.USER_MZSM);
                        intent.putExtra("title", "免责申明");
                        startActivity(intent);
                        break;
                    case 3:
                        ToastUtil.show("已是最新");
                        break;
                }
            }
        });
        // This only ever shows the button. After a logout the activity finishes rather than hiding
        // the button.
        if (UserDao.getInstance().isLogin()) {
            btLoginout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Logging out calls loginOut on UserDao and then finishes, so the next visit rebuilds the
     * screen and checks the login state again.
     */
    @OnClick(R.id.bt_loginout)
    public void onClick() {
        UserDao.getInstance().loginOut();
        finish();
    }
}
