/*
 * Robolectric tests for sign-in, registration, forgotten password and password change. Each test
 * drives the activities by typing into fields and clicking buttons. Most tests talk to
 * LocalBackend's server, whose recorded SMS codes give signUp and the registration test the right
 * code. The forgotten-password test instead routes HTTP through a MockWebServer proxy so it can
 * inspect request bodies. type, click and toast idle the main looper so posted UI work has run
 * before asserting, and LocalBackend.await waits for results that come back from network calls.
 */
package loan.bralavo.com.loan2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import loan.bralavo.com.loan2.dao.OtherDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.ui.CzCodeActivity;
import loan.bralavo.com.loan2.ui.LoginActivity;
import loan.bralavo.com.loan2.ui.MainActivity;
import loan.bralavo.com.loan2.ui.PersonSettingActivity;
import loan.bralavo.com.loan2.ui.ReCoadeActivity;
import loan.bralavo.com.loan2.ui.RegistActivity;
import loan.bralavo.com.loan2.until.Config;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, jobs 2-5: sign in, register, forgotten password, change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Phone used as the account in every test; the login test shows it passing the phone check
     * that "1391234" fails.
     */
    static final String TEL = "13912345678";

    /** Registers tel at the stand-in with its SMS code, and logs in when asked. */
    static void signUp(String tel, String pwd, boolean login) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OtherDao.getInstance().smsCode(app, tel);
        // Waits until the server has recorded a code for tel; that code is then read back and used
        // to register.
        LocalBackend.await(() -> LocalBackend.server.loans().smsCode(tel) != null);
        UserDao.getInstance().regist(app, tel, pwd, LocalBackend.server.loans().smsCode(tel), "");
        // Registration counts as done once UserDao's user data carries this phone.
        LocalBackend.await(() -> tel.equals(UserDao.getInstance().getUserData().getTel()));
        if (login) {
            UserDao.getInstance().login(app, tel, pwd);
            LocalBackend.await(() -> UserDao.getInstance().isLogin());
        }
    }

    static void type(Activity ac, int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    static void click(Activity ac, int id) {
        ac.findViewById(id).performClick();
        // Idling the main looper lets the click's posted work, such as toasts and activity starts,
        // finish before the test checks it.
        shadowOf(getMainLooper()).idle();
    }

    static String toast() {
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksPhoneThenSavesUserAndOpensMain() throws Exception {
        signUp(TEL, "secret1", false);
        LoginActivity ac = Robolectric.setupActivity(LoginActivity.class);
        // Seven digits fail the phone check, so the first toast comes from LoginActivity's own
        // validation.
        type(ac, R.id.et_name, "1391234");
        type(ac, R.id.et_pwd, "secret1");
        click(ac, R.id.bt_login);
        assertEquals("手机号不正确", toast());

        type(ac, R.id.et_name, TEL);
        type(ac, R.id.et_pwd, "wrong12");
        click(ac, R.id.bt_login);
        // The wrong password reaches the server, and the toast comes only with its answer, so
        // await polls the latest toast instead of idling once.
        LocalBackend.await(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserDao.getInstance().isLogin());

        type(ac, R.id.et_pwd, "secret1");
        click(ac, R.id.bt_login);
        LocalBackend.await(ac::isFinishing);
        String token = UserDao.getInstance().getUserData().getToken();
        assertTrue(token.length() > 0);
        // The token must also be saved in shared preferences as part of the user data string under
        // UserDao.SP_USERDATA.
        assertTrue(ac.getSharedPreferences(Config.SP_NAME, Context.MODE_PRIVATE)
                .getString(UserDao.SP_USERDATA, "").contains(token));
        assertEquals(MainActivity.class.getName(),
                shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        RegistActivity ac = Robolectric.setupActivity(RegistActivity.class);
        type(ac, R.id.et_name, TEL);
        click(ac, R.id.ll_tip);
        LocalBackend.await(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        type(ac, R.id.et_pwd, "secret1");
        type(ac, R.id.et_repwd, "secret1");
        // The "x" prefix makes the code wrong on purpose, so the server's rejection is checked
        // before the right code is used.
        type(ac, R.id.et_yzm, "x" + LocalBackend.server.loans().smsCode(TEL));
        click(ac, R.id.bt_regist);
        LocalBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(ac, R.id.et_yzm, LocalBackend.server.loans().smsCode(TEL));
        click(ac, R.id.bt_regist);
        LocalBackend.await(ac::isFinishing);
        assertEquals("注册成功", toast());
        // the account exists: login with it succeeds
        UserDao.getInstance().login(ac, TEL, "secret1");
        LocalBackend.await(() -> UserDao.getInstance().isLogin());
    }

    @Test
    public void forgottenPasswordSendsPhoneCodeAndNewPassword() throws Exception {
        // the stand-in gives one SMS a minute per phone, and the account's own came first
        MockWebServer web = new MockWebServer();
        // Both replies carry code 0. The first answers the SMS request and the second the reset,
        // so any typed code such as 123456 is accepted.
        web.enqueue(new MockResponse().setBody("{\"code\":0}"));
        web.enqueue(new MockResponse().setBody("{\"code\":0}"));
        web.start();
        // These proxy properties send the activity's HTTP requests to the MockWebServer.
        System.setProperty("http.proxyHost", web.getHostName());
        System.setProperty("http.proxyPort", "" + web.getPort());
        try {
            CzCodeActivity ac = Robolectric.setupActivity(CzCodeActivity.class);
            type(ac, R.id.et_num, TEL);
            click(ac, R.id.ll_tip);
            LocalBackend.await(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
            // The first recorded request is the SMS one, and its body must contain the phone.
            assertTrue(web.takeRequest().getBody().readUtf8().contains(TEL));
            type(ac, R.id.et_yzm, "123456");
            type(ac, R.id.et_newcode, "newpwd1");
            type(ac, R.id.et_recode, "newpwd1");
            click(ac, R.id.bt_ok);
            LocalBackend.await(ac::isFinishing);
            String sent = web.takeRequest().getBody().readUtf8();
            // The reset body must hold the three keys CzCodeActivity.onClick puts: tel,
            // verify_code and pwd. The body is passed as the failure message so it is printed if
            // the check fails.
            assertTrue(sent, sent.contains("\"tel\":\"" + TEL + "\"") && sent.contains("\"verify_code\":\"123456\"")
                    && sent.contains("\"pwd\":\"newpwd1\""));
            assertEquals("修改成功", toast());
            Intent login = shadowOf(ac).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            // newpwd1 has seven characters, above checkData's minimum of six, and comes back as
            // the pwd extra for LoginActivity.
            assertEquals("newpwd1", login.getStringExtra("pwd"));
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void changePasswordFromPersonSettingsLogsOut() throws Exception {
        signUp(TEL, "secret1", true);
        PersonSettingActivity ps = Robolectric.setupActivity(PersonSettingActivity.class);
        // Idling lets the settings list lay out its rows before the first one is clicked; that
        // click must start ReCoadeActivity.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) ps.findViewById(R.id.lv_row)).getChildAt(0).performClick();
        Intent next = shadowOf(ps).getNextStartedActivity();
        assertEquals(ReCoadeActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is used to start the next activity, so any extras it carries reach
        // it.
        ReCoadeActivity ac = Robolectric.buildActivity(ReCoadeActivity.class, next).setup().get();
        type(ac, R.id.et_old, "secret1");
        type(ac, R.id.et_newcode, "newpwd1");
        type(ac, R.id.et_recode, "newpwd1");
        click(ac, R.id.bt_ok);
        // A successful change logs the user out. Logging in afterwards with the new password
        // confirms the server took it.
        LocalBackend.await(() -> !UserDao.getInstance().isLogin());
        assertEquals("修改成功", toast());
        UserDao.getInstance().login(ac, TEL, "newpwd1");
        LocalBackend.await(() -> UserDao.getInstance().isLogin());
    }
}
