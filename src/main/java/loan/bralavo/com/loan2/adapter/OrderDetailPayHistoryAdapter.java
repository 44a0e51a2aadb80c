/*
 * ListView adapter over the repayment records of one order. Each row is inflated once and then
 * recycled; on every bind it gets the amount, with a currency sign in front, and the creation
 * time.
 */
package loan.bralavo.com.loan2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.bean.OrderDetail;

/**
 * Rows of an order's repayment records: amount and time.
 */
public class OrderDetailPayHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference, so callers that change the list must call notifyDataSetChanged. A null
     * list makes getCount throw.
     */
    List<OrderDetail.OrderBean> datas;
    Context context;

    public OrderDetailPayHistoryAdapter(List<OrderDetail.OrderBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; both text fields are overwritten on every call, so
        // no stale values remain.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row's layout params without
            // adding it to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_pay_history_row, parent, false);
        }
        OrderDetail.OrderBean record = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_pay_history_money)).setText("￥" + record.getMoney());
        ((TextView) convertView.findViewById(R.id.tv_pay_history_time)).setText(record.getCreated_at());
        return convertView;
    }
}
