/*
 * Shows the user's loan orders as rows with status text, an action button and a progress bar, or a
 * single placeholder row when there are no orders. For an empty list, the placeholder is the
 * no-data layout for a logged-in user and a login prompt otherwise. For each order,
 * onBindViewHolder fills the shared fields and hands off to getOpinion. getOpinion picks the
 * status text, the button style through setBt, the progress and the button's target screen from
 * the result code. The detail screens receive the order as a serializable extra, together with its
 * id and result.
 */
package loan.bralavo.com.loan2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.bean.Order;
import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.ui.LoginActivity;
import loan.bralavo.com.loan2.ui.OrderDetailActivity;
import loan.bralavo.com.loan2.ui.OrderDetailPayActivity;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int VIEW_TYPE = 1000;
    Context context;
    List<Order.OneBean> datas;

    public OrderAdapter(Context context, List<Order.OneBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (VIEW_TYPE == viewType) {
            // Login state is read only when the placeholder holder is inflated; binding never
            // changes which placeholder layout is shown.
            if (UserDao.getInstance().isLogin()){
                View view = LayoutInflater.from(context).inflate(R.layout.rv_no_data, parent, false);
                holder = new ViewHolder(view);
            }else {
                View view = LayoutInflater.from(context).inflate(R.layout.rv_no_login, parent, false);
                view.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                });
                holder = new ViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.order_row_one, parent, false);
            holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;
            Order.OneBean order = datas.get(position);
            //这里设置数据
            viewHolder.time.setText(order.getCreated_at());
            viewHolder.money.setText("￥" + order.getMoney());
            // id and result are copied onto the holder so the button listeners can read them at
            // tap time.
            viewHolder.id=order.getID();
            viewHolder.result=order.getResult();
            // Holders are recycled, so the overdue label is hidden here and every branch below
            // resets the status text, button and progress for this order.
            viewHolder.tvOverdue.setVisibility(View.GONE);
            getOpinion(order,viewHolder);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        int tmp = datas.size();
        // An empty list still reports one item so the placeholder appears. getItemViewType returns
        // VIEW_TYPE for it, and onBindViewHolder skips it because it is not a MyHolder.
        tmp = tmp <= 0 ? 1 : tmp;
        return tmp;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.size() <= 0 ? VIEW_TYPE : super.getItemViewType(position);
    }

    //result 1=申请中 2=申请成功 3=申请失败 4=还款中 5=完成
    void getOpinion(final Order.OneBean one, final MyHolder holder) {
        // Results 1, 2 and 3 open OrderDetailActivity, and results 4 and 5 open
        // OrderDetailPayActivity, each with the same extras. A result outside 1 to 5 matches no
        // case, so the status, button and progress keep whatever they last showed.
        switch (one.getResult()) {
            case 1:
                holder.option.setText("申请中");
                // setBt type 0 is the view button, used for results 1, 3 and 5. Result 2 uses type
                // 2 and result 4 uses type 1.
                setBt(0,holder);
                // Progress is fixed per status: 50 for a pending application and 100 for results
                // 2, 3 and 5. Only result 4 computes it.
                holder.tvjd.setText("50%");
                holder.pdjd.setProgress(50);
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order", one);
                            intent.putExtras(bundle);
                            intent.putExtra("id",holder.id);
                            intent.putExtra("result",holder.result);
                            context.startActivity(intent);
                    }
                });
                break;
            case 2:
                holder.option.setText("申请成功");
                setBt(2,holder);
                holder.tvjd.setText("100%");
                holder.pdjd.setProgress(100);
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id",holder.id);
                        intent.putExtra("result",holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
            case 3:
                holder.option.setText("申请失败");
                setBt(0,holder);
                holder.tvjd.setText("100%");
                holder.pdjd.setProgress(100);
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id",holder.id);
                        intent.putExtra("result",holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
            case 4:
                holder.option.setText("还款中");
                setBt(1,holder);
                // Only this branch shows the overdue label; onBindViewHolder hides it for the others.
                holder.tvOverdue.setVisibility(View.VISIBLE);

                // Both dates are parsed as yyyy-MM-dd. A ParseException is only logged, and then
                // the overdue text is not set during this bind.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                try{
                    Date begin=sdf.parse(one.getBegin_date());
                    Date now=sdf.parse(one.getSystem_date());
                    // The system date is moved back by the order's day count, so num becomes the
                    // number of days past the end of the term. For example, with begin at day 0, a
                    // system date of day 40 and a day value of "30", shiftedNow lands on day 10
                    // and num is 10, shown as overdue 10 days. With a system date of day 20, num
                    // is -10, shown as 10 days remaining.
                    Date shiftedNow=new Date(now.getTime()-Integer.parseInt(one.getDay())*24L*60L*60L*1000L);
                    //计算差值
                    long num=(shiftedNow.getTime()-begin.getTime())/(24*60*60*1000);
                    // Zero counts as remaining, so a loan on its last day shows 剩余:0天. Division by
                    // a day's milliseconds drops any partial day.
                    if(num<=0L){
                        //剩余
                        holder.tvOverdue.setText("剩余:"+Math.abs(num)+"天");
                    }else {
                        //逾期
                        holder.tvOverdue.setText("逾期:"+Math.abs(num)+"天");
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }

                // Multiplying by 1.0 forces floating-point division, and the int cast truncates.
                // For example, back money 333 of money 1000 gives 33.3, so progress is 33. The
                // label then reads the value back from the bar, so it matches what the bar holds
                // after clamping to its range.
                holder.pdjd.setProgress((int)(one.getBack_money()*1.0/one.getMoney()*100));
                holder.tvjd.setText(holder.pdjd.getProgress()+"%");

                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id",holder.id);
                        intent.putExtra("result",holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
            case 5:
                holder.option.setText("还款完成");
                setBt(0,holder);
                holder.tvjd.setText("100%");
                holder.pdjd.setProgress(100);
                holder.btdo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", one);
                        intent.putExtras(bundle);
                        intent.putExtra("id",holder.id);
                        intent.putExtra("result",holder.result);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Types 0, 1 and 2 each set the text, background and text colour together. Any other type
     * changes nothing.
     */
    void setBt(int type,MyHolder holder) {
        switch (type) {
            case 0:
                holder.btdo.setText("查看");
                holder.btdo.setBackgroundResource(R.drawable.order_goto);
                holder.btdo.setTextColor(context.getResources().getColor(R.color.myblue));
                break;
            case 1:
                holder.btdo.setText("继续");
                holder.btdo.setBackgroundResource(R.drawable.order_continue);
                holder.btdo.setTextColor(context.getResources().getColor(R.color.myred));
                break;
            case 2:
                holder.btdo.setText("完成");
                holder.btdo.setBackgroundResource(R.drawable.order_complete);
                holder.btdo.setTextColor(context.getResources().getColor(R.color.mygray));
                break;
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * id and result are written in onBindViewHolder and read by the listeners that getOpinion
     * attaches, so a tap uses the order bound at that moment.
     */
    class MyHolder extends ViewHolder {
        public TextView money, option,tvjd,tvOverdue,time;
        public ProgressBar pdjd;
        public Button btdo;
        public int result;
        public int id;

        public void setId(int id) {
            this.id = id;
        }

        public MyHolder(View view) {
            super(view);
            money = (TextView) view.findViewById(R.id.tv_money);
            option = (TextView) view.findViewById(R.id.tv_option);
            tvjd = (TextView) view.findViewById(R.id.tv_jd);
            tvOverdue = (TextView) view.findViewById(R.id.tv_overdue);
            time = (TextView) view.findViewById(R.id.tv_data);
            pdjd = (ProgressBar) view.findViewById(R.id.pb_jd);
            btdo = (Button) view.findViewById(R.id.bt_do);
        }
    }
}
