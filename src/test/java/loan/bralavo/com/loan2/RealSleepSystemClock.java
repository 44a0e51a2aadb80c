package loan.bralavo.com.loan2;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock, except that SystemClock.sleep waits as on a device instead of moving the
 * clock on at once: the home page's ticker thread sleeps 2.5 s between messages, and without a real
 * wait it would fill the main looper without end.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            // A real wait on the calling thread, so the main looper gets no flood of ticker
            // messages while tests idle it.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Puts the interrupt flag back so the sleeping thread can still see it and stop; the
            // sleep only ends early.
            Thread.currentThread().interrupt();
        }
    }
}
