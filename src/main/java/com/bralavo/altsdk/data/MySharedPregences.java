/*
 * Opens a private SharedPreferences file by name, using the context stored by AltSdk.initSdk.
 */
package com.bralavo.altsdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralavo.altsdk.AltSdk;

public class MySharedPregences {

    public static SharedPreferences getSharedPregences(String name) {
        return AltSdk.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
