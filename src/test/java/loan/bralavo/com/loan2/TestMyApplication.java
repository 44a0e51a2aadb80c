package loan.bralavo.com.loan2;

/**
 * The application Robolectric creates in place of MyApplication: it first does the host's part,
 * the native library folder that a device sets and Fresco's loader reads, and the backend stand-in
 * on loopback, then starts the app as it is.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        try {
            LocalBackend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
