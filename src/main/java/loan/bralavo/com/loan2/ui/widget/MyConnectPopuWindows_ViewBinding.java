/*
 * Links MyConnectPopuWindows' wheel and two button fields to the views in source, and clears them
 * again. Each lookup fails if the id is missing or the view has the wrong type. unbind nulls those
 * fields and then the target, so calling it twice throws IllegalStateException.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralavo.altsdk.widget.WheelView;

import loan.bralavo.com.loan2.R;

public class MyConnectPopuWindows_ViewBinding<T extends MyConnectPopuWindows> implements Unbinder {
    protected T target;

    @UiThread
    public MyConnectPopuWindows_ViewBinding(T target, View source) {
        this.target = target;

        target.btCancle = Utils.findRequiredViewAsType(source, R.id.bt_cancle, "field 'btCancle'", Button.class);
        target.btOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'btOk'", Button.class);
        target.wvConnect = Utils.findRequiredViewAsType(source, R.id.wv_connect, "field 'wvConnect'", WheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Target is cleared at the end of unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btCancle = null;
        target.btOk = null;
        target.wvConnect = null;

        this.target = null;
    }
}
