/*
 * Checks the push-notification receiver and DAO calls that have no screen of their own. They run
 * against the loopback backend or a MockWebServer, and replies are recorded in a small
 * BackRest.DoInView. Opening a notification must start the main screen in a new task. Login, not
 * registration, must set the push alias. The payment-parameter and face calls must hand their
 * reply data to the view and hit the expected paths.
 */
package loan.bralavo.com.loan2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bralavo.altsdk.net.BackRest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import loan.bralavo.com.loan2.dao.OtherDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.dao.ZfDao;
import loan.bralavo.com.loan2.ui.MainActivity;
import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14 (push) and job 16 (the DAO calls with no screen yet). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Records every callback in arrival order. done gets the mark joined with the code, so mark
     * getzfb with code 0 becomes getzfb0, or "fail" on an I/O failure. args gets each reply
     * payload, so a test can wait on done and then read args by index.
     */
    static class View implements BackRest.DoInView {
        final List<String> done = new ArrayList<>();
        final List<Object> args = new ArrayList<>();

        @Override
        public void netDone(String mark, int code, Object arg) {
            done.add(mark + code);
            args.add(arg);
        }

        @Override
        public void netFail(Call call) {
            done.add("fail");
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationOpenedStartsMain() {
        // The broadcast goes through the application context. Android then needs
        // FLAG_ACTIVITY_NEW_TASK on the started activity, which the last assertion checks.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void loginSetsAliasToMd5OfPhone() throws Exception {
        String tel = "13800138000";
        View view = new View();
        OtherDao.getInstance().smsCode(app, tel);
        LocalBackend.await(() -> LocalBackend.server.loans().smsCode(tel) != null);
        // Registration uses the code the backend recorded for this number. Afterwards the alias
        // still reads as the string "null", so registering does not set it.
        UserDao.getInstance().regist(view, tel, "secret1", LocalBackend.server.loans().smsCode(tel), "");
        LocalBackend.await(() -> view.done.contains("regist0"));
        assertEquals("null", JPushInterface.getAlias(app));
        UserDao.getInstance().login(view, tel, "secret1");
        LocalBackend.await(() -> view.done.contains("login0"));
        // Only the login step turns the alias into the expected value.
        assertEquals("7945bd83237335e5376ff44d62e4f0ae", JPushInterface.getAlias(app));
    }

    @Test
    public void zfbParamsAndFaceReachTheView() throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"app_id=1&out_trade_no=RP1\"}"));
        mock.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"http://face.example/page\"}"));
        mock.start();
        // Only the plain-HTTP proxy port is moved to the mock. The two queued replies are served
        // in order: the first to getParam, the second to upFace.
        System.setProperty("http.proxyPort", "" + mock.getPort());
        View view = new View();
        ZfDao.getInstance().getParam(view, 500, 7);
        // Waiting for the first reply before the second call keeps the queue order equal to the
        // call order. The args indexes 0 and 1 below rely on this.
        LocalBackend.await(() -> view.done.contains("getzfb0"));
        YzDao.getInstance().upFace(view);
        LocalBackend.await(() -> view.done.contains("upface0"));
        assertEquals("app_id=1&out_trade_no=RP1", view.args.get(0));
        assertEquals("http://face.example/page", view.args.get(1));
        // takeRequest hands back the two requests in arrival order. Joining both request lines and
        // using contains makes the check pass whichever path came first.
        String zf = mock.takeRequest().getRequestLine() + mock.takeRequest().getRequestLine();
        assertTrue(zf, zf.contains("/user/money/back") && zf.contains("/user/info/fill"));
        mock.shutdown();
    }
}
