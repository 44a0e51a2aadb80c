/*
 * Drives the settings, home, order, user and feedback screens by clicking their views, on a fixed
 * 360×800 dp screen. Each test checks which activity a click starts and what rows and labels show.
 * Most tests use the loopback backend. mockBackend swaps in a MockWebServer whose replies come
 * from the result, configCode and orders values, and logs in through it. The helpers click and
 * idle 50 ms, scroll a RecyclerView to a row before reading it, and read the gauge's private tip
 * text by reflection.
 */
package loan.bralavo.com.loan2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavo.altsdk.widget.CycleWave;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import loan.bralavo.com.loan2.adapter.SettingRowAdapter;
import loan.bralavo.com.loan2.bean.Row;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.ui.AboutActivity;
import loan.bralavo.com.loan2.ui.FeedBackActivity;
import loan.bralavo.com.loan2.ui.LoginActivity;
import loan.bralavo.com.loan2.ui.MainActivity;
import loan.bralavo.com.loan2.ui.PersonSettingActivity;
import loan.bralavo.com.loan2.ui.SettingActivity;
import loan.bralavo.com.loan2.ui.WebActivity;
import loan.bralavo.com.loan2.until.Config;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, home page, orders, user page and feedback (jobs 6, 8, 11, 12, 13), driven as a user does. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
public class ScreensTest {
    /**
     * TEL is echoed in the mock's login reply and typed as the feedback contact. PWD is the
     * password passed to login and sign-up.
     */
    static final String TEL = "13912345678", PWD = "abc12345";
    final Application app = RuntimeEnvironment.getApplication();
    MockWebServer mock;
    /**
     * Written by the test thread and read by the mock's dispatcher thread, hence volatile.
     * configCode starts at 1, the reply code for the config path until a test changes it.
     */
    volatile int result, configCode = 1;

    @After
    public void stopMock() throws Exception {
        // mock stays null in tests that never call mockBackend.
        if (mock != null)
            mock.shutdown();
    }

    @Test
    public void settingsRowsOpenAboutAndDisclaimerAndLogoutEndsTheSession() throws Exception {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = c.get();
        View logout = setting.findViewById(R.id.bt_loginout);
        assertEquals(View.GONE, logout.getVisibility());
        RecyclerView rows = setting.findViewById(R.id.lv_row);
        // Row 1 opens About and row 2 the disclaimer page. started() removes each intent from the
        // queue, so its checks must follow the clicks in this order.
        click(row(rows, 1));
        // The About screen is built from the very intent the click started, and its list fills
        // from a backend reply, hence the wait.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(setting, AboutActivity.class)).setup().get();
        ListView list = about.findViewById(R.id.lv_about);
        LocalBackend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("关于我们", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        click(row(rows, 2));
        assertEquals(Config.USER_MZSM, started(setting, WebActivity.class).getStringExtra("url"));

        // Signing up after the screen exists, then pausing and resuming, shows that the logout
        // button appears on resume and not only at creation.
        AccountTest.signUp(TEL, PWD, true);
        c.pause().resume();
        assertEquals(View.VISIBLE, logout.getVisibility());
        click(logout);
        assertFalse(UserDao.getInstance().isLogin());
        assertTrue(setting.isFinishing());

        // a row holder that showed no icon shows the icon of the row it is rebound to
        SettingRowAdapter adapter = new SettingRowAdapter(setting, Arrays.asList(new Row("a"), new Row(R.drawable.setting_bt_about, "b")));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_pic).getVisibility());
    }

    @Test
    public void gaugeTipAndClickFollowLoginAndUserResult() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        CycleWave gauge = main.findViewById(R.id.cw_ed);
        // Logged out, the gauge shows its open-an-account tip, and a click starts login.
        assertEquals("点击开户", tip(gauge));
        click(gauge);
        started(main, LoginActivity.class);

        // the step list answers 200 on each resume: the two pages stay two
        configCode = 200;
        // With configCode 200 and no orders, the mock answers login and refresh with the current
        // result. It answers the config path with 200 and every other path with code 1 and null
        // data.
        mockBackend(null);
        int[] results = {100, 0, 230};
        String[] tips = {"点击提现", "点击开户", "申请被拒绝"};
        // Each result is set before pause/resume so that the reply to the requests the resume
        // sends carries it. The wait compares the stored result with the field, so it ends only
        // once the new value has arrived. For example, 230 gives the refused tip.
        for (int i = 0; i < results.length; i++) {
            result = results[i];
            c.pause().resume();
            LocalBackend.await(() -> UserDao.getInstance().getUserData().getResult() == result);
            assertEquals(tips[i], tip(gauge));
        }
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.fr_content)).getChildCount());
        click(gauge);
        // With the last result, 230, clicking the gauge opens a dialog instead of starting a
        // screen.
        assertEquals("审核未通过", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void homePageListsTheRepliedArticlesAndOpensOne() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.lv_article);
        // The loopback backend's article reply holds two entries. The list is read only after both
        // are bound.
        LocalBackend.await(() -> list.getAdapter().getItemCount() == 2);
        View first = row(list, 0);
        assertEquals("如何快速完成开户", text(first, R.id.tv_title));
        assertEquals("2026-11-02", text(first, R.id.tv_time));
        click(first);
        // The detail URL is the ARTICLE_DETAIL pattern filled with the first article's ID.
        assertEquals(String.format(Config.ARTICLE_DETAIL, "1"), started(main, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void orderTabsFilterTheRepliedOrdersAndARepayingRowShowsOverdueDays() throws Exception {
        String a = "{\"ID\":1,\"money\":1000,\"result\":1,\"created_at\":\"2026-12-01\"}";
        String b = "{\"ID\":2,\"money\":2000,\"back_money\":500,\"result\":4,\"created_at\":\"2026-12-02\","
                + "\"begin_date\":\"2026-12-01\",\"system_date\":\"2026-12-20\",\"day\":\"7\"}";
        String h = "{\"ID\":3,\"money\":3000,\"result\":5,\"created_at\":\"2026-12-03\"}";
        // Each tab reads its own list from this reply. "all" holds a, b and h, and the other three
        // lists one order each, so the tabs below show 3, 1, 1 and 1 rows.
        mockBackend("{\"all\":[" + a + "," + b + "," + h + "],\"applying\":[" + a + "],\"backing\":[" + b
                + "],\"history\":[" + h + "]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Child 1 of the bottom bar switches to the page holding the order list and its tab bar.
        click(((ViewGroup) main.findViewById(R.id.bb_bar)).getChildAt(1));
        RecyclerView list = main.findViewById(R.id.lv_order);
        TabLayout tabs = main.findViewById(R.id.tl_bar);
        LocalBackend.await(() -> list.getAdapter().getItemCount() == 3);
        String[][] shown = {{"申请中", "还款中", "还款完成"}, {"申请中"}, {"还款中"}, {"还款完成"}};
        for (int t = 0; t < shown.length; t++) {
            tabs.getTabAt(t).select();
            idle();
            assertEquals(shown[t].length, list.getAdapter().getItemCount());
            for (int i = 0; i < shown[t].length; i++)
                assertEquals(shown[t][i], text(row(list, i), R.id.tv_option));
        }
        // row() idles the looper itself, so selecting tab 2 needs no separate idle. Its only row
        // is order b.
        tabs.getTabAt(2).select();
        View repaying = row(list, 0);
        // The expected 12 equals the days from b's begin_date to its system_date (19) less its day
        // value (7). The expected 25% equals back_money 500 out of money 2000.
        assertEquals("逾期:12天", text(repaying, R.id.tv_overdue));
        assertEquals("25%", text(repaying, R.id.tv_jd));
        // a row holder rebound from the repaying order to the finished one drops the overdue label
        tabs.getTabAt(0).select();
        idle();
        // The unchecked cast lets the test create and bind a holder itself, outside the
        // RecyclerView's own recycling. The same holder can then be bound to two rows in turn.
        RecyclerView.Adapter<RecyclerView.ViewHolder> all = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = all.createViewHolder(list, all.getItemViewType(1));
        all.bindViewHolder(holder, 1);
        all.bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tv_overdue).getVisibility());
    }

    @Test
    public void userPageEntriesOpenTheirScreensAndLoginWhileLoggedOut() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(((ViewGroup) main.findViewById(R.id.bb_bar)).getChildAt(1));
        TextView qq = main.findViewById(R.id.tv_qq);
        // The support number comes from a backend reply. Waiting for it makes sure that reply has
        // been applied before the banner is read.
        LocalBackend.await(() -> qq.getText().toString().contains("800012345"));
        // the banner's shown image opens its page
        ImageView shown = (ImageView) ((ViewGroup) main.findViewById(R.id.bn_show)).getChildAt(0);
        // The banner's first child has no drawable until its image has loaded. Clicking earlier
        // would test an empty view.
        LocalBackend.await(() -> shown.getDrawable() != null);
        click(shown);
        Intent banner = started(main, WebActivity.class);
        assertEquals("公告", banner.getStringExtra("title"));
        assertEquals(String.format(Config.USER_BANNER_DETAIL, 1), banner.getStringExtra("url"));
        assertTrue(VerifyTest.get(banner.getStringExtra("url")).contains("新用户福利"));
        int[] entries = {R.id.tv_login, R.id.tv_person, R.id.tv_feedback, R.id.tv_setting};
        Class<?>[] screens = {LoginActivity.class, PersonSettingActivity.class, FeedBackActivity.class, SettingActivity.class};
        // Each entry starts exactly one activity. started() takes it off the queue, so the next
        // pass checks the next start.
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            started(main, screens[i]);
        }
        // The phone entry starts a dial intent carrying the support number, not a direct call.
        click(main.findViewById(R.id.tv_tel));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getData().toString());
        // While logged out, the order page's first row is a login prompt whose button starts
        // login.
        click(row((RecyclerView) main.findViewById(R.id.lv_order), 0).findViewById(R.id.bt_login));
        started(main, LoginActivity.class);
    }

    @Test
    public void feedbackNeedsBothFieldsAndASendClosesTheScreen() throws Exception {
        FeedBackActivity feed = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) feed.findViewById(R.id.et_content)).setText("还款页面打不开");
        // With the contact field still empty, the send is refused with a toast and nothing reaches
        // the backend's feedback list.
        click(feed.findViewById(R.id.bt_next));
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertTrue(LocalBackend.server.loans().feedback.isEmpty());
        ((EditText) feed.findViewById(R.id.et_num)).setText(TEL);
        click(feed.findViewById(R.id.bt_next));
        LocalBackend.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = LocalBackend.server.loans().feedback.get(0);
        assertEquals("还款页面打不开", sent.get("detail").getAsString());
        assertEquals(TEL, sent.get("contact").getAsString());
        // The screen closes after a delay. It is still open right after the success toast and is
        // finishing once 500 ms of looper time has run.
        assertFalse(feed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(feed.isFinishing());
    }


    /** Puts a MockWebServer in the backend's place (user of `result`, `orders`; code 1 else) and logs in. */
    void mockBackend(final String orders) throws Exception {
        mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Each reply is a body of code and data. Login and refresh get a token, TEL and
                // the current result. The order-list path gets orders when given. Any other path
                // leaves data null.
                String p = r.getPath(), data = null;
                if (p.endsWith("/user/user/login") || p.endsWith("/user/user/refresh"))
                    data = "{\"token\":\"t1\",\"tel\":\"" + TEL + "\",\"result\":" + result + "}";
                else if (orders != null && p.endsWith("/user/applicant/list"))
                    data = orders;
                // The config path always gets configCode. Otherwise null data means code 1 and
                // anything else code 0. For example, with configCode 200 a config request gets 200
                // with null data, and an unknown path gets 1 with null data.
                int code = p.endsWith("/user/info/config") ? configCode : data == null ? 1 : 0;
                return new MockResponse().setBody("{\"code\":" + code + ",\"data\":" + data + "}");
            }
        });
        mock.start();
        // The loopback server is stopped, and only the plain-HTTP proxy settings are pointed at
        // the mock.
        LocalBackend.server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + mock.getPort());
        // Logs in through the mock, so the session holds TEL and whatever result is set at this
        // moment. The field starts at 0.
        UserDao.getInstance().login(app, TEL, PWD);
        LocalBackend.await(() -> UserDao.getInstance().isLogin());
    }

    static void idle() {
        // 50 ms of looper time runs posted work and short delays. It is shorter than the feedback
        // screen's 500 ms close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void click(View v) {
        // performClick returns false when the view has no click listener, so a dead entry fails
        // here.
        assertTrue(v.performClick());
        idle();
    }

    static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // starts in order. When nothing was started it returns null, and the next line then fails.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and idling lays the row out first. findViewByPosition gives null for a
        // position that is not laid out.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String tip(CycleWave gauge) throws Exception {
        // The gauge keeps its tip in the private field tipTx, read here by reflection. Renaming
        // that field breaks this helper.
        Field f = CycleWave.class.getDeclaredField("tipTx");
        f.setAccessible(true);
        return (String) f.get(gauge);
    }
}
