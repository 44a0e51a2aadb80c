/*
 * Checks mobile numbers against a whole-string regex; null yields false.
 */
package com.bralavo.altsdk.data;

public class Validate {

    //大陆手机号: 11 digits, 1 then 3-9
    public static boolean isMobile(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }
}
