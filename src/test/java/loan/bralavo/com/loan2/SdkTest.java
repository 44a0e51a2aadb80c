/*
 * Exercises the SDK's HTTP layer through its real callers: a reply reaching a screen, an I/O
 * failure turning into the error toast, and a logout reply clearing the session and opening login.
 * It also checks the phone-number and ID-number validators on accepted and rejected inputs.
 */
package loan.bralavo.com.loan2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bralavo.altsdk.data.IdcardUtils;
import com.bralavo.altsdk.data.MySharedPregences;
import com.bralavo.altsdk.data.Validate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.ui.AboutActivity;
import loan.bralavo.com.loan2.ui.LoginActivity;
import loan.bralavo.com.loan2.until.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-house SDK's network layer as the DAOs and screens use it, and its validators. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void replyReachesNetDoneWithMarkCodeAndData() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = (ListView) about.findViewById(R.id.lv_about);
        LocalBackend.await(() -> list.getAdapter().getCount() == 3);
        // The first row's title shows that the reply's data, not only its arrival, reached the
        // screen's list.
        assertEquals("关于我们", ((Map) list.getAdapter().getItem(0)).get("title"));
    }

    @Test
    public void ioFailureReachesNetFail() throws Exception {
        // Binding port 0 and closing the socket yields a port that was just free. A proxy
        // connection to it is expected to be refused, and the screen must answer with the error
        // toast.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", "" + closed);
        Robolectric.buildActivity(AboutActivity.class).setup();
        LocalBackend.await(() -> "出现错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reply300LogsOutAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored session with a token the backend does not know makes loadData report a login
        // without any real login.
        MySharedPregences.getSharedPregences(Config.SP_NAME).edit()
                .putString(UserDao.SP_USERDATA, "{\"token\":\"bogus\",\"tel\":\"13800138000\"}").commit();
        UserDao.getInstance().loadData();
        assertTrue(UserDao.getInstance().isLogin());
        // The refresh sent with that token gets the logout reply. The wait ends once the session
        // is cleared, and only then are the started login screen and the toast checked.
        UserDao.getInstance().fresh(app);
        LocalBackend.await(() -> !UserDao.getInstance().isLogin());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("需要登录", ShadowToast.getTextOfLatestToast());
        // the next request, with nobody logged in, claims no wrong password
        ListView list = (ListView) Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.lv_about);
        LocalBackend.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("需要登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isMobileRules() {
        // Accepted: 11 digits starting with 1, here with second digit 3 or 9. Rejected: second
        // digit 2, a leading 2, 10 or 12 digits, or a letter.
        assertTrue(Validate.isMobile("13800138000"));
        assertTrue(Validate.isMobile("19912345678"));
        assertFalse(Validate.isMobile("12800138000"));
        assertFalse(Validate.isMobile("23800138000"));
        assertFalse(Validate.isMobile("1380013800"));
        assertFalse(Validate.isMobile("138001380001"));
        assertFalse(Validate.isMobile("1380013800a"));
    }

    @Test
    public void validateIdNumRules() {
        // Valid: an 18-character number ending in the check character X, and one with a leap-day
        // birth date. Rejected: a wrong check digit, an impossible 30 February, and 17 or 19
        // characters.
        assertTrue(IdcardUtils.validateIDNum("11010519491231002X"));
        assertTrue(IdcardUtils.validateIDNum("110105200002291235"));
        assertFalse("check digit", IdcardUtils.validateIDNum("110105194912310021"));
        assertFalse("30 Feb", IdcardUtils.validateIDNum("110105194902301234"));
        assertFalse("length", IdcardUtils.validateIDNum("11010519491231002"));
        assertFalse("length", IdcardUtils.validateIDNum("11010519491231002X1"));
    }
}
