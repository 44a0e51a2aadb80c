/*
 * Robolectric tests for the amount received on the borrow screen, the step icons of ProgressTip,
 * the title size and web debugging of the SDK's TopBar and MyWeb, and the repayment detail screen.
 * The first two load data from LocalBackend through the DAO singletons and wait with
 * LocalBackend.await. The detail test instead routes HTTP through a MockWebServer set as the JVM's
 * HTTP proxy and queues one delayed reply. It then draws the window before and after that reply
 * arrives. DebugFlag shadows WebView and records the debugging switch in a static field.
 */
package loan.bralavo.com.loan2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.widget.MyWeb;
import com.bralavo.altsdk.widget.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import loan.bralavo.com.loan2.bean.Order;
import loan.bralavo.com.loan2.dao.GetMoneyDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.ui.GetMoneyActivity;
import loan.bralavo.com.loan2.ui.OrderDetailPayActivity;
import loan.bralavo.com.loan2.ui.widget.ProgressTip;
import loan.bralavo.com.loan2.until.Config;
import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the amount received on GetMoneyActivity, ProgressTip's steps, the repayment detail. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * One application object per test instance, used as the Context for the DAOs and widgets.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void getMoneyShowsAmountReceivedForTermAndAmount() throws Exception {
        // the saved user, restored as at start, has a credit of 1000
        app.getSharedPreferences(Config.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(UserDao.SP_USERDATA, "{\"token\":\"t\",\"credit_money\":1000}").commit();
        // commit() writes the preferences synchronously, so loadData already sees the user with
        // credit 1000.
        UserDao.getInstance().loadData();
        GetMoneyDao.getInstance().getConfig(app);
        // LocalBackend's money config has two term entries, and the screen builds one term view
        // per entry.
        LocalBackend.await(() -> GetMoneyDao.getInstance().getGetMoneyConfig().size() == 2);

        GetMoneyActivity ac = Robolectric.setupActivity(GetMoneyActivity.class);
        TextView money = ac.findViewById(R.id.tv_moneycount);
        ViewGroup terms = ac.findViewById(R.id.sb_block);
        assertEquals(2, terms.getChildCount());
        assertEquals("7天", ((TextView) terms.getChildAt(0)).getText().toString());
        // Seven days leave 965 of the 1000, so the fees come to 35, a fraction of 0.035.
        assertEquals("965", money.getText().toString().trim());
        // 14 days: 0.02 + 0.03 + 0.005
        terms.getChildAt(1).performClick();
        // 1000 × (1 − 0.055) = 945.
        assertEquals("945", money.getText().toString().trim());
        // 500 on the picker: 472.5, shown rounded up
        ((SeekBar) ac.findViewById(R.id.sb_jd)).setProgress(4);
        assertEquals("473", money.getText().toString().trim());
    }

    @Test
    public void progressTipShowsEachStepDoneOrNot() throws Exception {
        // A logged-in account is needed before a form can be sent.
        AccountTest.signUp("13800000001", "secret1", true);
        final int[] code = {-1};
        HashMap<String, Object> info = new HashMap<>();
        info.put("type", "INFO_TYPE_PERSON");
        YzDao.getInstance().upInfo(new BackRest.DoInView() {
            public void netDone(String mark, int c, Object arg) {
                code[0] = c;
            }

            public void netFail(Call call) {
            }
        }, info);
        // Waits until the person form is accepted (code 0) before fetching the step list, so that
        // step shows as sent.
        LocalBackend.await(() -> code[0] == 0);
        YzDao.getInstance().getYz(app);
        // The list has six entries, one per verification step.
        LocalBackend.await(() -> YzDao.getInstance().getYzConfig().size() == 6);

        // frView builds one child row per step; in each row, view 0 is the icon and view 1 the
        // label.
        ProgressTip tip = new ProgressTip(app);
        tip.frView(YzDao.getInstance().getPtData());
        assertEquals(6, tip.getChildCount());
        // person sent (1): done icon; contact untouched (0): not-done icon
        assertEquals(R.drawable.info_pt_user, iconOf(tip, 0));
        assertEquals(R.drawable.info_pt_no_contacts, iconOf(tip, 1));
        assertEquals("联系人", ((TextView) ((ViewGroup) tip.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    /** Records whether web contents debugging was turned on. */
    @Implements(WebView.class)
    public static class DebugFlag extends ShadowWebView {
        /**
         * Null until the shadowed setter runs; after that it holds the last value passed.
         */
        static Boolean on;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            on = enabled;
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi", shadows = DebugFlag.class)
    public void sdkWidgetsScaleTitleOnceAndDebugOnlyDebuggableBuilds() {
        // Builds a TopBar with titleSize 20sp. At xhdpi (density 2, font scale 1) that is 40 px,
        // while a title scaled twice would read 80 px.
        TopBar bar = new TopBar(app, Robolectric.buildAttributeSet()
                .addAttribute(loan.kmmob.com.altsdk.R.attr.titleSize, "20sp").build());
        TextView title = bar.findViewById(R.id.tv_title);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, app.getResources().getDisplayMetrics()),
                title.getTextSize(), 0.5f);
        // Without the attribute the title is 18sp, which is 36 px here.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, app.getResources().getDisplayMetrics()),
                ((TextView) new TopBar(app).findViewById(R.id.tv_title)).getTextSize(), 0.5f);

        // this build is not debuggable
        new MyWeb(app);
        // The flag must hold false after the MyWeb constructor has run.
        assertFalse(DebugFlag.on);
    }

    int iconOf(ProgressTip tip, int i) {
        ImageView icon = (ImageView) ((ViewGroup) tip.getChildAt(i)).getChildAt(0);
        // getCreatedFromResId gives the drawable resource that the icon was loaded from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void orderDetailPayShowsAmountLeftAndRepayments() throws Exception {
        // Only one reply is queued, so only the first detail request gets an answer.
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"o_num\":\"LN1\",\"day\":\"7\","
                + "\"money\":\"1000\",\"timeout_money\":\"50\",\"back_money\":\"300\",\"rate\":0.01,"
                + "\"is_extend\":1,\"is_timeout\":1,\"extend\":[{\"begin_date\":\"2026-12-01\",\"end_date\":"
                + "\"2026-12-08\",\"summary\":\"a\"},{\"begin_date\":\"2026-12-08\",\"end_date\":\"2026-12-15\","
                + "\"summary\":\"b\"}],\"order\":[{\"money\":\"100\",\"created_at\":\"2026-12-02\"},"
                + "{\"money\":\"200\",\"created_at\":\"2026-12-03\"}]}}")
                // the reply comes after the first frame
                .setBodyDelay(1, TimeUnit.SECONDS));
        web.start();
        // Points the JVM's HTTP proxy at the mock server, so plain-HTTP requests to any host reach
        // it.
        System.setProperty("http.proxyHost", web.getHostName());
        System.setProperty("http.proxyPort", "" + web.getPort());
        try {
            // The order travels as the "order" extra, with only its id and result set.
            Order.OneBean order = new Order.OneBean();
            order.setID(7);
            order.setResult(4);
            OrderDetailPayActivity ac = Robolectric.buildActivity(OrderDetailPayActivity.class,
                    new Intent(app, OrderDetailPayActivity.class).putExtra("order", order)).setup().get();
            View root = ac.getWindow().getDecorView();
            // A bitmap the size of the laid-out window, for the draws to paint into.
            Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            // the first frame, before the reply
            root.draw(canvas);
            final TextView left = ac.findViewById(R.id.tv_order_detail_pay_wait_pay_money);
            // 750 matches money plus timeout_money minus back_money from the reply: 1000 + 50 −
            // 300.
            LocalBackend.await(() -> "￥750".equals(left.getText().toString()));
            // The request body must carry the order id 7 as JSON.
            assertTrue(web.takeRequest().getBody().readUtf8().contains("\"id\":7"));
            // is_timeout 1 is shown as 是, and is_extend 1 makes the extension block visible.
            assertEquals("是", ((TextView) ac.findViewById(R.id.tv_order_detail_pay_is_timeout)).getText().toString());
            assertEquals(View.VISIBLE, ac.findViewById(R.id.ll_order_detail_pay_extend).getVisibility());
            // Draws the window again, now with the reply applied.
            root.draw(canvas);
            ListView list = ac.findViewById(R.id.lv_order_detail_pay_history);
            // There is one row per entry of the reply's order array.
            assertEquals(2, list.getAdapter().getCount());
            // Row 1 is the second payment in the reply.
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("￥200", ((TextView) row.findViewById(R.id.tv_pay_history_money)).getText().toString());
            assertEquals("2026-12-03", ((TextView) row.findViewById(R.id.tv_pay_history_time)).getText().toString());
            // an order with no id fetches nothing and shows nothing of the order before
            order.setID(-1);
            OrderDetailPayActivity none = Robolectric.buildActivity(OrderDetailPayActivity.class,
                    new Intent(app, OrderDetailPayActivity.class).putExtra("order", order)).setup().get();
            // With id -1 the screen shows a toast instead of the order.
            assertEquals("查无信息", ShadowToast.getTextOfLatestToast());
            // The amount field stays empty.
            assertEquals("", ((TextView) none.findViewById(R.id.tv_order_detail_pay_wait_pay_money)).getText().toString());
        } finally {
            // Shuts down the mock server even when an assertion fails.
            web.shutdown();
        }
    }
}
