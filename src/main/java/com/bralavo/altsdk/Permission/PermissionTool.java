/*
 * Checks runtime permissions against the context stored by AltSdk.initSdk.
 */
package com.bralavo.altsdk.Permission;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.bralavo.altsdk.AltSdk;

public class PermissionTool {

    //true when every permission is granted
    public static boolean checkPermission(String[] permissions) {
        // An empty array skips the loop and yields true. The first permission that is not granted
        // returns false at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(AltSdk.context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
