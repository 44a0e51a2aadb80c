/*
 * Reads the device brand, model and Android release from Build, and the app's versionName from its
 * own package info.
 */
package com.bralavo.altsdk.tools;

import android.content.Context;
import android.os.Build;

public class Version {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
