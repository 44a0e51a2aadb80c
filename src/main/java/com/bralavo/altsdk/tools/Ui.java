/*
 * Dialog and input helpers: progress dialogs with growing degrees of lockdown, tolerant dismissal,
 * hiding the soft keyboard, and starting an activity without extras.
 */
package com.bralavo.altsdk.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Ui {

    /**
     * Returned unshown; the back key can still cancel it.
     */
    public static ProgressDialog getPDnoTouch(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(false);
        return pd;
    }

    /**
     * Also returned unshown, so the caller must call show().
     */
    public static ProgressDialog getPDnoTouch(Context context, String msg) {
        ProgressDialog pd = getPDnoTouch(context);
        pd.setMessage(msg);
        return pd;
    }

    //shown at once; neither a touch outside nor back closes it
    public static ProgressDialog getPDnoTouchBack(Context context, String msg) {
        // The outside-touch lock comes from getPDnoTouch, and setCancelable(false) adds the
        // back-key lock.
        ProgressDialog pd = getPDnoTouch(context, msg);
        pd.setCancelable(false);
        pd.show();
        return pd;
    }

    /**
     * Accepts null or a dialog that is already hidden, so every path that may have opened it can
     * call this.
     */
    public static void dismissPd(ProgressDialog pd) {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard is bound to the focused view's window token; with nothing focused, nothing
        // is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //打开页面, 不带参数
    public static void startActivityOnly(Activity activity, Class cls) {
        // Starts from the activity as context, so no NEW_TASK flag is needed.
        activity.startActivity(new Intent(activity, cls));
    }
}
