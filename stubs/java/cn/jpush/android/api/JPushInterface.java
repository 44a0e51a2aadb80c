package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for the JPush client (cn.jpush.android.api): a local push session that keeps its
 * state (connected, stopped, alias) in this process; nothing is sent anywhere.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    static boolean connected;
    static boolean stopped;
    static String alias;

    public static synchronized void init(Context context) {
        connected = true;
    }

    public static synchronized void onKillProcess(Context context) {
        connected = false;
    }

    public static synchronized boolean getConnectionState(Context context) {
        return connected;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    /** Binds the alias to this device and reports it to the callback right away (result 0). */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        // Called before setAlias returns, whereas JPush calls back later, once its server has
        // replied.
        if (callback != null)
            callback.gotResult(0, newAlias, Collections.<String>emptySet());
    }

    /** The alias the stand-in holds (not part of the JPush API; state of this stand-in). */
    public static synchronized String getAlias(Context context) {
        return alias;
    }
}
