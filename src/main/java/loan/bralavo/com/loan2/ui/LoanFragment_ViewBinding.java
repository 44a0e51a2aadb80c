/*
 * Connects LoanFragment's annotated fields and click handler to the views of an inflated layout.
 * The constructor looks up each id in source, casts it to the field's type and stores it in the
 * target. The four click views get listeners that forward to target.onClick. unbind undoes this:
 * it nulls the fragment's fields, removes the listeners and drops the target. A second call throws
 * IllegalStateException. Each view with a listener is also kept in a private field, so unbind can
 * still detach it after the target's fields are cleared.
 */
package loan.bralavo.com.loan2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavo.altsdk.widget.CycleWave;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.ui.widget.AutoVerticalScrollTextView;

public class LoanFragment_ViewBinding<T extends LoanFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this listener. The same applies to the three fields below.
   */
  private View btTxView;

  private View btZxView;

  private View tvTxView;

  private View tvZxView;

  @UiThread
  public LoanFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.cwEd = Utils.findRequiredViewAsType(source, R.id.cw_ed, "field 'cwEd'", CycleWave.class);
    target.lvArticle = Utils.findRequiredViewAsType(source, R.id.lv_article, "field 'lvArticle'", RecyclerView.class);
    target.sfFresh = Utils.findRequiredViewAsType(source, R.id.sf_fresh, "field 'sfFresh'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.bt_tx, "field 'btTx' and method 'onClick'");
    target.btTx = Utils.castView(view, R.id.bt_tx, "field 'btTx'", Button.class);
    btTxView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so fast repeat taps
    // reach target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_zx, "field 'btZx' and method 'onClick'");
    target.btZx = Utils.castView(view, R.id.bt_zx, "field 'btZx'", Button.class);
    btZxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tx, "field 'tvTx' and method 'onClick'");
    target.tvTx = Utils.castView(view, R.id.tv_tx, "field 'tvTx'", TextView.class);
    tvTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zx, "field 'tvZx' and method 'onClick'");
    target.tvZx = Utils.castView(view, R.id.tv_zx, "field 'tvZx'", TextView.class);
    tvZxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRowInfo = Utils.findRequiredViewAsType(source, R.id.tv_row_info, "field 'tvRowInfo'", AutoVerticalScrollTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cwEd = null;
    target.lvArticle = null;
    target.sfFresh = null;
    target.btTx = null;
    target.btZx = null;
    target.tvTx = null;
    target.tvZx = null;
    target.tvRowInfo = null;

    btTxView.setOnClickListener(null);
    btTxView = null;
    btZxView.setOnClickListener(null);
    btZxView = null;
    tvTxView.setOnClickListener(null);
    tvTxView = null;
    tvZxView.setOnClickListener(null);
    tvZxView = null;

    // Cleared last, after all the views that reference the fragment's handler have been released.
    this.target = null;
  }
}
