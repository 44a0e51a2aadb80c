/*
 * Drives two failure paths through real screens under Robolectric: a second SMS-code request for
 * the same number within a minute, and opening the cash-out screen with no terms to choose from.
 * Each test checks what the user sees (the latest toast and the state of the views) after running
 * the main looper.
 */
package loan.bralavo.com.loan2;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import loan.bralavo.com.loan2.dao.OtherDao;
import loan.bralavo.com.loan2.ui.GetMoneyActivity;
import loan.bralavo.com.loan2.ui.RegistActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8's faults on the users' paths. */
@RunWith(RobolectricTestRunner.class)
public class FaultsTest {

    @Test
    public void secondSmsWithinAMinuteStopsCountdown() throws Exception {
        String tel = "13900139000";
        OtherDao.getInstance().smsCode(RuntimeEnvironment.getApplication(), tel);
        // The first request goes through the DAO directly, so the backend already holds a code for
        // this number and the screen's click below is the second request within the minute.
        LocalBackend.await(() -> LocalBackend.server.loans().smsCode(tel) != null);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.et_name)).setText(tel);
        regist.findViewById(R.id.ll_tip).performClick();
        LocalBackend.await(() -> "一分钟内只允许获取1条".equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds of looper time let any countdown ticks run. The label and clickability
        // checked below then show that the countdown stopped instead of running on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView tip = (TextView) regist.findViewById(R.id.tv_tip);
        assertEquals("获取验证码", tip.getText().toString());
        assertTrue(regist.findViewById(R.id.ll_tip).isClickable());
    }

    @Test
    public void getMoneyWithNoTermsToastsAndFinishes() {
        GetMoneyActivity get = Robolectric.buildActivity(GetMoneyActivity.class).setup().get();
        // The screen is already finishing when setup returns. Its toast is read only after the
        // looper has run.
        assertTrue(get.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("出现错误，请重试", ShadowToast.getTextOfLatestToast());
    }
}
