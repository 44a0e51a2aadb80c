/*
 * Static factories for AlertDialog-based dialogs: a one-button message dialog, and a confirm
 * dialog with cancel as the negative button and ok as the positive one. Both only create the
 * dialog; showing it and adding dismiss listeners are left to the caller, as CommitActivity does.
 */
package loan.bralavo.com.loan2.until;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's message and confirm dialogs; the caller shows them.
 */
public class MyDialog {

    public static Dialog createMessageDialog(Context context, String title, String message, String button,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, listener)
                .create();
    }

    /**
     * cancelListener goes to the negative button and okListener to the positive one, so swapping
     * the arguments swaps the actions.
     */
    public static Dialog createConfirmDialog(Context context, String title, String message, String cancel, String ok,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, cancelListener)
                .setPositiveButton(ok, okListener)
                .create();
    }
}
