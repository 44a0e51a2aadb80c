/*
 * Shows about entries in a ListView. onCreate binds the views, wires the top bar's back button to
 * finish, sends the request, then builds the adapter. The reply comes through netDone with mark
 * "getabout", is copied into title/content maps, and the adapter is refreshed. A network failure
 * shows a toast.
 */
package loan.bralavo.com.loan2.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.until.ToastUtil;
import com.bralavo.altsdk.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.bean.About;
import loan.bralavo.com.loan2.dao.OtherDao;

import okhttp3.Call;

/**
 * About page: the entries of OtherDao.getAbout, a title and a text each.
 */
public class AboutActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.lv_about)
    ListView lvAbout;

    /**
     * The backing list of the SimpleAdapter. It is changed in place and the adapter notified, so
     * this same list object must be kept.
     */
    List<Map<String, String>> abouts = new ArrayList<>();
    SimpleAdapter aboutAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // more() is empty, so only back has an effect.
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
        // Passes this activity as the DoInView target, so the result comes back to netDone and
        // netFail.
        OtherDao.getInstance().getAbout(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The keys "title" and "content" map to tv_title and tv_content in about_row, so the maps
        // built in netDone must use the same keys.
        aboutAdapter = new SimpleAdapter(this, abouts, R.layout.about_row,
                new String[]{"title", "content"}, new int[]{R.id.tv_title, R.id.tv_content});
        lvAbout.setAdapter(aboutAdapter);
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        if ("getabout".equals(mark)) {
            switch (code) {
                // Only code 0 updates the list; any other code is ignored.
                case 0:
                    // Cleared first, so a repeated reply replaces the rows instead of appending to
                    // them.
                    abouts.clear();
                    // For this mark, arg must be a list of About. Elements of another type fail
                    // with ClassCastException inside the loop.
                    for (About about : (ArrayList<About>) arg) {
                        Map<String, String> row = new HashMap<>();
                        row.put("title", about.getTitle());
                        row.put("content", about.getContent());
                        abouts.add(row);
                    }
                    // aboutAdapter is created in initView, after the request is sent, and must
                    // exist before a reply arrives here.
                    aboutAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void netFail(Call call) {
        // Every failure shows the same fixed toast, and the list keeps its current rows.
        ToastUtil.show("出现错误");
    }
}
