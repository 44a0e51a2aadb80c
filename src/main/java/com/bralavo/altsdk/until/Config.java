/*
 * Static, process-wide settings read by other classes; isDebug gates most of the widgets' verbose
 * logging.
 */
package com.bralavo.altsdk.until;

public class Config {
    public static boolean isDebug = true;

    /**
     * Replaceable at runtime through setQiNiu.
     */
    private static String QiNiu = "https://api.example/index.php/api/qiniu/token";

    public static  String ContentType="application/json";

    public static void setQiNiu(String qiNiu) {
        QiNiu = qiNiu;
    }

    public static String getQiNiu() {
        return QiNiu;
    }
}
