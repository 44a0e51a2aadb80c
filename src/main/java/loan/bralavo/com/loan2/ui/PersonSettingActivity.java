/*
 * Shows a settings list with a single row, which opens ReCoadeActivity. onCreate sets the layout,
 * binds the views and makes the top bar's back button finish the activity. It then calls initData
 * to fill rows before initView builds the adapter over them, so initData must run first.
 */
package loan.bralavo.com.loan2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.adapter.SettingRowAdapter;
import loan.bralavo.com.loan2.bean.Row;

public class PersonSettingActivity extends BaseActivity {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.lv_row)
    RecyclerView lvRow;
    /**
     * The order of entries fixes the positions the click handler in initView switches on. The list
     * must be filled before the adapter is created.
     */
    List<Row> rows = new ArrayList<>();
    SettingRowAdapter rowsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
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
    public void initData() {
        super.initData();
        // This row is position 0, the one that opens the password change screen.
        rows.add(new Row(getString(R.string.person_str_recode)));
    }

    @Override
    public void initView() {
        super.initView();
        lvRow.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvRow.setLayoutManager(mLayoutManager);
        rowsAdapter = new SettingRowAdapter(this, rows);
        lvRow.setAdapter(rowsAdapter);
        rowsAdapter.setOnItemClick(new SettingRowAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Positions follow the order in which rows were added in initData. Any position
                // other than 0 does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(PersonSettingActivity.this, ReCoadeActivity.class));
                        break;
                }
            }
        });
    }
}
