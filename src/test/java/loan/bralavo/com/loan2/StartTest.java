/*
 * Robolectric tests of the start screen, built from the launch intent that the package manager
 * resolves from the manifest. launch builds MainActivity from that intent and runs it to resumed,
 * then advances the main looper by 300 ms so posted startup work runs. page then finds an added
 * fragment by its type. One test checks that tapping the bottom bar's second child swaps the two
 * pages and that back needs two presses to finish; the other fetches the config first, so the
 * publish notice appears at launch.
 */
package loan.bralavo.com.loan2;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import loan.bralavo.com.loan2.dao.ConfigDao;
import loan.bralavo.com.loan2.ui.LoanFragment;
import loan.bralavo.com.loan2.ui.MainActivity;
import loan.bralavo.com.loan2.ui.UserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher from the manifest, its bottom bar and pages, and the notice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher entry is not MainActivity, before any screen is
        // built.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Moves the paused main looper's clock forward by 300 ms, so delayed startup posts run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    private Fragment page(MainActivity main, Class<?> type) {
        // Returns the first added fragment of the given type. Both pages are found added at the
        // same time and only hidden or shown, which the visibility checks rely on.
        for (Fragment f : main.getFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        throw new AssertionError(type + " not added");
    }

    @Test
    public void launcherShowsHomeAndSwitchesToUserPage() {
        MainActivity main = launch();
        // The config has not been fetched in this test, so no publish text exists and no dialog
        // may show.
        assertNull("fresh config: no notice", ShadowAlertDialog.getLatestAlertDialog());
        Fragment loan = page(main, LoanFragment.class), user = page(main, UserFragment.class);
        assertTrue(loan.isVisible());
        assertTrue(user.isHidden());
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.bb_bar);
        assertTrue(bar.isShown());
        // Child 1 is the second tab. The page switch runs only once the looper is idled, hence the
        // idle before the checks.
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(user.isVisible());
        assertTrue(loan.isHidden());

        // back twice exits: the first press is taken and asks for the second
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The first DOWN must be consumed (true), and the toast only appears after the looper is
        // idled. The activity must still be running until a second DOWN arrives.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("双击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void publishTextShowsNotice() throws Exception {
        // Fetches the config before launch and waits until the publish text is stored, so
        // MainActivity finds it at start and shows it as the dialog message.
        ConfigDao.getInstance().getConfig(RuntimeEnvironment.getApplication());
        LocalBackend.await(() -> ConfigDao.getInstance().getConfigs().getPublish() != null);
        launch();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(ConfigDao.getInstance().getConfigs().getPublish(),
                shadowOf(notice).getMessage().toString());
    }
}
