package loan.bralavo.com.loan2;

import android.os.Looper;

import com.bralavo.altsdk.net.QiNiu;
import com.bralavo.altsdk.until.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on loopback and points the app at it through its settings (the JVM's
 * proxy properties, the Qiniu token URL and upload zone), and runs the main looper until a reply
 * has reached the screens.
 */
public class LocalBackend {
    public static BackendServer server;

    /** Started by the test application before the app, so that no request leaves this machine. */
    public static BackendServer start() throws Exception {
        // A second start stops the previous server before replacing it.
        if (server != null)
            server.stop();
        // Port 0 lets the system pick a free port.
        server = BackendServer.start(0);
        String port = "" + server.port();
        // Both schemes go through the proxy, so HTTPS requests also reach loopback.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        // An empty list means no host, loopback included, bypasses the proxy.
        System.setProperty("http.nonProxyHosts", "");
        // Upload tokens and uploads both go to the same local server.
        Config.setQiNiu("http://127.0.0.1:" + port + "/qiniu/token");
        QiNiu.setConfiguration(new Configuration.Builder()
                .zone(new FixedZone(new String[]{"127.0.0.1:" + port})).build());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Deadline of 10000 ms, that is ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check delivers callbacks posted from network threads to the
            // screens.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            // The condition is checked before the deadline, so one that holds just at the deadline
            // still passes.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // A 20 ms pause lets network threads progress without a busy loop.
            Thread.sleep(20);
        }
    }
}
