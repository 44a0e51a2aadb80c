/*
 * Holds the SDK's static state. initSdk stores the application context that the preference,
 * permission and request helpers read, so it must run before them. The shared Gson exists from
 * class load.
 */
package com.bralavo.altsdk;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

/**
 * SDK entry: keeps the application context and the shared Gson.
 */
public class AltSdk {
    public static Context context;
    public static Gson gson = new Gson();
    static AltSdk altSdk;

    public static void initSdk(Application application) {
        context = application.getApplicationContext();
        getInstance();
    }

    public static synchronized AltSdk getInstance() {
        if (altSdk == null) {
            altSdk = new AltSdk();
        }
        return altSdk;
    }
}
