/*
 * Shows a pull-to-refresh list of articles. ArticleDao loads them into its own articles list,
 * LoanArticleAdapter displays that list, and netDone tells the adapter to redraw and stops the
 * spinner. onCreate gives the RecyclerView its layout manager and divider before initData creates
 * the DAO and attaches the adapter. Each swipe calls getArticle again, and netDone or netFail ends
 * the refresh indicator.
 */
package loan.bralavo.com.loan2.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.module.BaseActivity;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.widget.TopBar;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.adapter.LoanArticleAdapter;
import loan.bralavo.com.loan2.dao.ArticleDao;
import loan.bralavo.com.loan2.module.MyItemDecoration;

import okhttp3.Call;

/**
 * News list (ArticleDao, is_index 0) with pull to refresh.
 */
public class ArticleActivity extends BaseActivity implements BackRest.DoInView {
    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.lv_article)
    RecyclerView lvArticle;
    @BindView(R.id.sf_fresh)
    SwipeRefreshLayout sfFresh;

    ArticleDao articleDao;
    LoanArticleAdapter loanArticleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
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
        // The spinner is on from the start because initData starts the first load at once; netDone
        // or netFail turns it off.
        sfFresh.setRefreshing(true);
        lvArticle.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvArticle.setLayoutManager(mLayoutManager);
        lvArticle.addItemDecoration(new MyItemDecoration());
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter shares articleDao.articles, which getArticle refills.
        articleDao = new ArticleDao(this);
        articleDao.getArticle();
        loanArticleAdapter = new LoanArticleAdapter(this, articleDao.articles);
        lvArticle.setAdapter(loanArticleAdapter);
        sfFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                articleDao.getArticle();
            }
        });
    }

    @Override
    public void netDone(String mark, int code, Object arg) {
        // Only answers marked "getarticle" are handled. Code 0 redraws the shared list; any other
        // code just stops the spinner and leaves the list as it was.
        if ("getarticle".equals(mark)) {
            switch (code) {
                case 0:
                    loanArticleAdapter.notifyDataSetChanged();
                    break;
            }
            sfFresh.setRefreshing(false);
        }
    }

    @Override
    public void netFail(Call call) {
        sfFresh.setRefreshing(false);
    }
}
