/*
 * Shows the user's orders in a list under a banner carousel, filtered by a tab bar. On view
 * creation it binds the views, asks BannderDao for banners, then builds the tabs, list and
 * listeners. Network results come back through netDone, keyed by a mark string. The selected tab
 * is kept in index, and later redraws read the order lists cached on the OrderDao singleton
 * through getAdList(index). Order fetches start on resume and on swipe-to-refresh when logged in,
 * and on a tap on the banner view.
 */
package loan.bralavo.com.loan2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralavo.altsdk.module.BaseFragment;
import com.bralavo.altsdk.net.BackRest;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.adapter.OrderAdapter;
import loan.bralavo.com.loan2.bean.Banner;
import loan.bralavo.com.loan2.bean.Order;
import loan.bralavo.com.loan2.dao.BannderDao;
import loan.bralavo.com.loan2.dao.OrderDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.module.MyItemDecoration;
import loan.bralavo.com.loan2.ui.widget.GlideImageLoader;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class OrderFragment extends BaseFragment implements BackRest.DoInView {
    @BindView(R.id.bn_show)
    com.youth.banner.Banner bnShow;
    List<String> images = new ArrayList<>();

    @BindView(R.id.tl_bar)
    TabLayout tlBar;
    /**
     * Tab positions 0 to 3 line up with the type cases in getAdList: getAll, getApplying,
     * getBacking, getHistory.
     */
    String[] title = {"全部", "申请", "还款", "历史"};

    @BindView(R.id.sf_fresh)
    SwipeRefreshLayout sfFresh;

    OrderAdapter orderAdapter;
    @BindView(R.id.lv_order)
    RecyclerView lvOrder;
    /**
     * Set by setBanner. The click listener indexes into this list by carousel position, so it must
     * stay in the same order as the images handed to the view.
     */
    List<Banner> banners;
    /**
     * Position of the selected tab, starting at 0 for the first tab. freshList reads it so that
     * reloads keep the current filter.
     */
    int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Passes this fragment as the callback. A reply with mark 'getbanner' and code 0 leads to
        // setBanner.
        BannderDao.getInstance().getBanner(this);
    }

    @Override
    public void initView() {
        super.initView();
        // setBanner later hands this loader the image strings taken from each Banner's getImg.
        bnShow.setImageLoader(new GlideImageLoader());

        for (int i = 0; i < title.length; i++) {
            tlBar.addTab(tlBar.newTab().setText(title[i]));
        }
        tlBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Storing the position lets freshList, called from onResume and netDone, redraw
                // the same filter later.
                index = tab.getPosition();
                // A new adapter is built on each tab switch instead of changing the old adapter's
                // data.
                orderAdapter = new OrderAdapter(getActivity(), getAdList(index));
                lvOrder.setAdapter(orderAdapter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        lvOrder.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvOrder.setLayoutManager(mLayoutManager);
        lvOrder.addItemDecoration(new MyItemDecoration());
        // The first adapter shows all orders, which matches the initial index of 0.
        orderAdapter = new OrderAdapter(getActivity(), OrderDao.getInstance().getOrders().getAll());
        lvOrder.setAdapter(orderAdapter);


        sfFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a login no request is sent, so the spinner the swipe started is stopped
                // here at once. When a request is sent, netDone or netFail stops it instead.
                if (UserDao.getInstance().isLogin()) {
                    OrderDao.getInstance().getOrder(OrderFragment.this);
                } else {
                    sfFresh.setRefreshing(false);
                }
            }
        });
        bnShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the banner view requests orders without a login check. The reply
                // arrives in netDone or netFail.
                OrderDao.getInstance().getOrder(OrderFragment.this);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserDao.getInstance().isLogin()) {
            // The spinner is turned on before the request so that netDone ('getorder' or
            // 'NOLOGIN') or netFail can turn it off.
            sfFresh.setRefreshing(true);
            OrderDao.getInstance().getOrder(this);
        }
        // Redraws at once from the cached orders, so the list shows stored data while a request is
        // running or when the user is logged out.
        freshList();
    }


    @Override
    public void netDone(String mark, int code, Object arg) {
        // The mark tells which request finished, and code 0 means success. Other codes for
        // 'getbanner' are ignored.
        if ("getbanner".equals(mark)) {
            switch (code) {
                case 0:
                    setBanner();
                    break;
            }
        }
        if ("getorder".equals(mark)) {
            switch (code) {
                case 0:
                    freshList();
                    break;
            }
            // This runs for every 'getorder' code, not only 0, so a non-success reply still stops
            // the refresh spinner.
            sfFresh.setRefreshing(false);

        }
        // 'NOLOGIN' redraws from the cache and stops the spinner, the same as a finished order
        // request.
        if ("NOLOGIN".equals(mark)) {
            freshList();
            sfFresh.setRefreshing(false);
        }
    }

    @Override
    public void netFail(Call call) {
        sfFresh.setRefreshing(false);
    }

    /**
     * Copies each banner's image string into a new list in the same order as banners. Carousel
     * position i therefore maps to banners.get(i) in the click listener.
     */
    void setBanner() {
        List<String> images = new ArrayList<>();
        banners = BannderDao.getInstance().getBanners();
        for (int i = 0; i < banners.size(); i++) {
            images.add(banners.get(i).getImg());

        }
        bnShow.setImages(images);
        bnShow.start();
        bnShow.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The banner ID is formatted into Config.USER_BANNER_DETAIL to build the page URL
                // passed to WebActivity.
                intent.putExtra("url", String.format(Config.USER_BANNER_DETAIL, banners.get(position).getID()));
                intent.putExtra("title", "公告");
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Maps a tab position to one of the order lists cached on OrderDao. A type outside 0 to 3
     * matches no case and returns the new empty list.
     */
    public List<Order.OneBean> getAdList(int type) {
        List<Order.OneBean> tmp = new ArrayList<>();
        switch (type) {
            case 0:
                tmp = OrderDao.getInstance().getOrders().getAll();
                break;
            case 1:
                tmp = OrderDao.getInstance().getOrders().getApplying();
                break;
            case 2:
                tmp = OrderDao.getInstance().getOrders().getBacking();
                break;
            case 3:
                tmp = OrderDao.getInstance().getOrders().getHistory();
                break;
        }
        return tmp;
    }

    /**
     * Replaces the adapter with one built over the list for the current tab. Called on resume,
     * after an order fetch returns code 0, and on 'NOLOGIN'.
     */
    void freshList() {
        orderAdapter = new OrderAdapter(getActivity(), getAdList(index));
        lvOrder.setAdapter(orderAdapter);
    }
}
