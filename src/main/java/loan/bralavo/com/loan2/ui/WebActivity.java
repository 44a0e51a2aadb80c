/*
 * Shows a web page in MyWeb under a top bar whose back button closes the screen. The title and url
 * come from the starting intent.
 */
package loan.bralavo.com.loan2.ui;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.widget.MyWeb;
import com.bralavo.altsdk.widget.TopBar;

import loan.bralavo.com.loan2.R;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.wb_show)
    MyWeb wbShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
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
        // LoanArticleAdapter puts the title as a CharSequence, so it is read as one.
        CharSequence title = getIntent().getCharSequenceExtra("title");
        // Without a title extra, the top bar keeps its default text.
        if (title != null)
            tb.setTitle(title.toString());
        wbShow.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed together with the activity so it does not linger after the
        // screen closes.
        wbShow.destroy();
    }
}
