/*
 * Connects the repayment detail screen's twenty-one view fields to its inflated layout, and
 * disconnects them again. ButterKnife.bind(this) in the activity's onCreate reaches this
 * constructor, which finds each view by id under source and assigns it to the activity's
 * package-visible field. unbind nulls the same fields in the same order and then forgets the
 * target, so it works once per binding.
 */
package loan.bralavo.com.loan2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralavo.altsdk.widget.TopBar;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.ui.widget.MyExtendView;

/**
 * T lets a subclass of OrderDetailPayActivity reuse this binding for the fields it inherits.
 */
public class OrderDetailPayActivity_ViewBinding<T extends OrderDetailPayActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null after that marks the binding as spent.
   */
  protected T target;

  /**
   * Runs on the main thread after setContentView. Each lookup requires its view, so a layout that
   * lacks one of these ids, or gives it another class, throws with the quoted field description in
   * the message.
   */
  @UiThread
  public OrderDetailPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tbOrderDetail = Utils.findRequiredViewAsType(source, R.id.tb_order_detail, "field 'tbOrderDetail'", TopBar.class);
    target.tvOrderDetailPayWaitPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_wait_pay_money, "field 'tvOrderDetailPayWaitPayMoney'", TextView.class);
    target.tvOrderDetailPayTimeoutMoney1 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_timeout_money1, "field 'tvOrderDetailPayTimeoutMoney1'", TextView.class);
    target.tvOrderDetailPayBegin = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_begin, "field 'tvOrderDetailPayBegin'", TextView.class);
    target.tvOrderDetailPayEnd = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_end, "field 'tvOrderDetailPayEnd'", TextView.class);
    target.tvOrderDetailPayApplyDay = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_apply_day, "field 'tvOrderDetailPayApplyDay'", TextView.class);
    target.tvOrderDetailPayRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_rate, "field 'tvOrderDetailPayRate'", TextView.class);
    target.tvOrderDetailPayServerRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_server_rate, "field 'tvOrderDetailPayServerRate'", TextView.class);
    target.tvOrderDetailPayWithdrawRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_withdraw_rate, "field 'tvOrderDetailPayWithdrawRate'", TextView.class);
    target.tvOrderDetailPayIsTimeout = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_is_timeout, "field 'tvOrderDetailPayIsTimeout'", TextView.class);
    target.tvOrderDetailPayHavePay = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_have_pay, "field 'tvOrderDetailPayHavePay'", TextView.class);
    target.tvOrderDetailPayTimeoutMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_timeout_money2, "field 'tvOrderDetailPayTimeoutMoney2'", TextView.class);
    target.tvOrderDetailPayId = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_id, "field 'tvOrderDetailPayId'", TextView.class);
    target.tvOrderDetailPayTimeoutRate = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_timeout_rate, "field 'tvOrderDetailPayTimeoutRate'", TextView.class);
    target.tvOrderDetailPayGiveMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_pay_give_money, "field 'tvOrderDetailPayGiveMoney'", TextView.class);
    // The history list is found here, but it gets its adapter and height only later, when the
    // activity's initView sees payment records.
    target.lvOrderDetailPayHistory = Utils.findRequiredViewAsType(source, R.id.lv_order_detail_pay_history, "field 'lvOrderDetailPayHistory'", ListView.class);
    target.llOrderDetailPayData = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_pay_data, "field 'llOrderDetailPayData'", LinearLayout.class);
    target.llOrderDetailPayExtend = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_pay_extend, "field 'llOrderDetailPayExtend'", LinearLayout.class);
    target.llOrderDetailPayHistory = Utils.findRequiredViewAsType(source, R.id.ll_order_detail_pay_history, "field 'llOrderDetailPayHistory'", LinearLayout.class);
    // paintBoard is cast to the app's own MyExtendView, so the layout must declare that class for
    // this id rather than a plain View.
    target.paintBoard = Utils.findRequiredViewAsType(source, R.id.paint_board, "field 'paintBoard'", MyExtendView.class);
    target.imgOrderState = Utils.findRequiredViewAsType(source, R.id.img_order_state, "field 'imgOrderState'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field releases the views from the activity, so they can be collected even if
    // the activity object outlives its layout.
    target.tbOrderDetail = null;
    target.tvOrderDetailPayWaitPayMoney = null;
    target.tvOrderDetailPayTimeoutMoney1 = null;
    target.tvOrderDetailPayBegin = null;
    target.tvOrderDetailPayEnd = null;
    target.tvOrderDetailPayApplyDay = null;
    target.tvOrderDetailPayRate = null;
    target.tvOrderDetailPayServerRate = null;
    target.tvOrderDetailPayWithdrawRate = null;
    target.tvOrderDetailPayIsTimeout = null;
    target.tvOrderDetailPayHavePay = null;
    target.tvOrderDetailPayTimeoutMoney2 = null;
    target.tvOrderDetailPayId = null;
    target.tvOrderDetailPayTimeoutRate = null;
    target.tvOrderDetailPayGiveMoney = null;
    target.lvOrderDetailPayHistory = null;
    target.llOrderDetailPayData = null;
    target.llOrderDetailPayExtend = null;
    target.llOrderDetailPayHistory = null;
    target.paintBoard = null;
    target.imgOrderState = null;

    // Set to null last so that any further call fails the check above.
    this.target = null;
  }
}
