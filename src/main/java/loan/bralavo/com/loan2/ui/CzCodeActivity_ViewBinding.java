/*
 * Binds the views of a CzCodeActivity into its fields, wires the bt_ok view's click to the
 * activity's onClick, and undoes all of it in unbind. The constructor must run before unbind, and
 * unbind may run only once, because a second call finds target already cleared and throws.
 */
package loan.bralavo.com.loan2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavo.altsdk.widget.TopBar;
import com.bralavo.altsdk.widget.Yzm;

import loan.bralavo.com.loan2.R;

public class CzCodeActivity_ViewBinding<T extends CzCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.btOk so unbind can still remove the click listener after the activity
   * field has been nulled.
   */
  private View btOkView;

  @UiThread
  public CzCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.etNewcode = Utils.findRequiredViewAsType(source, R.id.et_newcode, "field 'etNewcode'", EditText.class);
    target.etRecode = Utils.findRequiredViewAsType(source, R.id.et_recode, "field 'etRecode'", EditText.class);
    // The required lookup throws an exception naming both the field and the method when bt_ok is
    // absent from the layout.
    View view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onClick'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    // The debouncing listener drops clicks that arrive before its re-enable, posted after each
    // handled click, has run, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.yzm = Utils.findRequiredViewAsType(source, R.id.yzm, "field 'yzm'", Yzm.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tb = null;
    target.etNum = null;
    target.etYzm = null;
    target.etNewcode = null;
    target.etRecode = null;
    target.btOk = null;
    target.yzm = null;

    // Detaches the listener so the view no longer holds the anonymous class that references
    // target.
    btOkView.setOnClickListener(null);
    btOkView = null;

    this.target = null;
  }
}
