package loan.bralavo.com.loan2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import loan.bralavo.com.loan2.dao.BannderDao;
import loan.bralavo.com.loan2.dao.ConfigDao;
import loan.bralavo.com.loan2.dao.GetMoneyDao;
import loan.bralavo.com.loan2.dao.OrderDao;
import loan.bralavo.com.loan2.dao.OtherDao;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.dao.YzDao;
import loan.bralavo.com.loan2.dao.ZfDao;

/**
 * The application Robolectric creates in place of MyApplication: it first does the host's part,
 * a fresh process (Robolectric keeps static fields from test to test, so the DAO singletons are
 * dropped), the native library folder that a device sets and Fresco's loader reads, and the
 * backend stand-in on loopback, then starts the app as it is.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            // Each DAO's static field of its own type is cleared, so every test gets new
            // singletons.
            for (Class<?> dao : new Class<?>[]{BannderDao.class, ConfigDao.class, GetMoneyDao.class,
                    OrderDao.class, OtherDao.class, UserDao.class, YzDao.class, ZfDao.class}) {
                for (Field field : dao.getDeclaredFields()) {
                    // Only static fields typed as the DAO itself; instance fields and other
                    // statics stay as they are.
                    if (field.getType() == dao && Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // Set before super.onCreate, which starts the app and Fresco's loader.
            getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
            LocalBackend.start();
        } catch (Exception e) {
            // Any setup failure stops the application from being created.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
