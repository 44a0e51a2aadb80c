/*
 * Lists settings rows, each with a label and an optional icon. Rows flagged as not shown stay in
 * the data but are rendered as an empty ViewStub. Taps on visible rows are reported through the
 * OnItemClick callback with the row's adapter position. That position indexes the full list,
 * hidden rows included.
 */
package loan.bralavo.com.loan2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.bean.Row;

public class SettingRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int UNSHOW_TYPE = 1000;
    Context context;
    List<Row> datas;
    OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public SettingRowAdapter(Context context, List<Row> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (UNSHOW_TYPE == viewType) {
            // A ViewStub draws nothing and takes no space, so a hidden row occupies no room while
            // positions still line up with datas.
            holder = new RecyclerView.ViewHolder(new ViewStub(context)) {
            };
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.setting_adapter_row, parent, false);
            holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;
            Row row = datas.get(position);
            //这里设置数据
            viewHolder.tip.setText(row.getTip());
            // A pic value of -1 means no icon; a row with one shows it again on a recycled holder.
            if (row.getPic() == -1) {
                viewHolder.pic.setVisibility(View.GONE);
            } else {
                viewHolder.pic.setVisibility(View.VISIBLE);
                // getPic is used as a drawable resource id, so any value other than -1 must name
                // an existing drawable, or the lookup throws.
                viewHolder.pic.setImageDrawable(context.getResources().getDrawable(row.getPic()));
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen per position, so hidden and visible rows use separate holder types,
        // and a stub holder is never bound with row data.
        return !datas.get(position).isShown() ? UNSHOW_TYPE : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyHolder extends ViewHolder {
        public ImageView pic;
        public TextView tip;
        public String id;

        public MyHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.iv_pic);
            tip = (TextView) view.findViewById(R.id.tv_tip);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (onItemClick != null) {
                        onItemClick.onClick(getPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClick {
        public void onClick(int index);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
