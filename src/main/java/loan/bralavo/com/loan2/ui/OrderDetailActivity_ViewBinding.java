/*
 * Connects the order detail screen's view fields to the views of its inflated layout, and later
 * disconnects them. The constructor finds each of nineteen views by resource id under source and
 * writes it straight into the target's fields, so those fields must be visible from this package.
 * unbind nulls the same fields and then drops the target, so one binding can be cleared only once.
 */
package loan.bralavo.com.loan2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralavo.altsdk.widget.TopBar;

import loan.bralavo.com.loan2.R;

/**
 * Generic over T so that a subclass of OrderDetailActivity can be bound through the same inherited
 * fields.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; after that it is null, which unbind reads as
   * already cleared.
   */
  protected T target;

  /**
   * Must run on the main thread once the layout exists, because every lookup walks source's view
   * tree. An id absent from that tree, or tied to a view of another class, makes the lookup throw
   * an exception that quotes the field description passed with it.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbOrder = Utils.findRequiredViewAsType(source, R.id.tb_order, "field 'tbOrder'", TopBar.class);
    target.tvOrderDetailId = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_id, "field 'tvOrderDetailId'", TextView.class);
    target.tvOrderDetailMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_money, "field 'tvOrderDetailMoney'", TextView.class);
    target.tvOrderDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_time, "field 'tvOrderDetailTime'", TextView.class);
    target.tvOrderDetailDay = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_day, "field 'tvOrderDetailDay'", TextView.class);
    target.tvOrderDetailRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_rate, "field 'tvOrderDetailRate'", TextView.class);
    target.tvOrderDetailServerRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_server_rate, "field 'tvOrderDetailServerRate'", TextView.class);
    target.tvOrderDetailWithdrawRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_withdraw_rate, "field 'tvOrderDetailWithdrawRate'", TextView.class);
    target.tvOrderDetailTimeoutRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_timeout_rate, "field 'tvOrderDetailTimeoutRate'", TextView.class);
    target.tvOrderDetailPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_money, "field 'tvOrderDetailPayMoney'", TextView.class);
    target.tvOrderDetailGetMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_get_money, "field 'tvOrderDetailGetMoney'", TextView.class);
    // Three fields here take SimpleDraweeView, Fresco's image view, so the layout must declare
    // that class for these ids.
    target.imgOrderState = Utils.findRequiredViewAsType(source, R.id.img_order_state, "field 'imgOrderState'", SimpleDraweeView.class);
    target.imgOrderPictrue = Utils.findRequiredViewAsType(source, R.id.img_order_pictrue, "field 'imgOrderPictrue'", SimpleDraweeView.class);
    target.colorOrderBackground = Utils.findRequiredViewAsType(source, R.id.color_order_background, "field 'colorOrderBackground'", LinearLayout.class);
    target.divOrderNormal = Utils.findRequiredViewAsType(source, R.id.div_order_normal, "field 'divOrderNormal'", LinearLayout.class);
    target.tvOrderDetailFailDay = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_fail_day, "field 'tvOrderDetailFailDay'", TextView.class);
    target.tvOrderDetailFailReason = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_fail_reason, "field 'tvOrderDetailFailReason'", TextView.class);
    target.divOrderFail = Utils.findRequiredViewAsType(source, R.id.div_order_fail, "field 'divOrderFail'", LinearLayout.class);
    target.imgOrderLine = Utils.findRequiredViewAsType(source, R.id.img_order_line, "field 'imgOrderLine'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field bound above lets the views be collected even while the activity object
    // itself is still held.
    target.tbOrder = null;
    target.tvOrderDetailId = null;
    target.tvOrderDetailMoney = null;
    target.tvOrderDetailTime = null;
    target.tvOrderDetailDay = null;
    target.tvOrderDetailRate = null;
    target.tvOrderDetailServerRate = null;
    target.tvOrderDetailWithdrawRate = null;
    target.tvOrderDetailTimeoutRate = null;
    target.tvOrderDetailPayMoney = null;
    target.tvOrderDetailGetMoney = null;
    target.imgOrderState = null;
    target.imgOrderPictrue = null;
    target.colorOrderBackground = null;
    target.divOrderNormal = null;
    target.tvOrderDetailFailDay = null;
    target.tvOrderDetailFailReason = null;
    target.divOrderFail = null;
    target.imgOrderLine = null;

    // Cleared last, so the check above rejects any later call.
    this.target = null;
  }
}
