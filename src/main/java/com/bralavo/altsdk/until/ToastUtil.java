/*
 * Shows toasts through the SDK-wide AltSdk.context.
 */
package com.bralavo.altsdk.until;

import android.widget.Toast;

import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.tools.Tools;

public class ToastUtil {
    public static boolean flag = false;

    public static void show(String content, int duration) {
        // Calls Toast directly on the caller's thread.
        Toast.makeText(AltSdk.context, content, duration).show();
    }

    public static void show(final String content) {
        // Wraps the toast in a Runnable handed to Tools.postToMain instead of showing it at once
        // like the overload above.
        Tools.postToMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AltSdk.context, content, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
