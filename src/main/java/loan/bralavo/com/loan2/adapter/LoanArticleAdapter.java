/*
 * Renders a list of articles in a RecyclerView and falls back to a single empty-state row when the
 * list is empty. getItemCount and getItemViewType agree on that case: an empty list reports one
 * item of type VIEW_TYPE. onCreateViewHolder inflates that item as the no-data layout, and
 * onBindViewHolder leaves it untouched. Tapping an article row opens WebActivity with a detail URL
 * built from the article id and the row's title text.
 */
package loan.bralavo.com.loan2.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import loan.bralavo.com.loan2.R;
import loan.bralavo.com.loan2.bean.Article;
import loan.bralavo.com.loan2.ui.WebActivity;
import loan.bralavo.com.loan2.until.Config;

public class LoanArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Marker type for the empty-state row. It must differ from the default type 0 that article
     * rows get.
     */
    int VIEW_TYPE = 1000;
    Context context;
    List<Article> datas;

    public LoanArticleAdapter(Context context, List<Article> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (VIEW_TYPE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.rv_no_data, parent, false);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.loan_adapter_article, parent, false);
            holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder viewHolder = (MyHolder) holder;
            Article article = datas.get(position);
            //这里设置数据
            viewHolder.title.setText(article.getTitle());
            viewHolder.tip.setText(article.getSummary());
            // Keeps only the text before the first space, so a timestamp of the form
            // date-space-time shows just the date. A value with no space is shown whole.
            viewHolder.time.setText(article.getCreated_at().split(" ")[0]);
            viewHolder.head.setImageURI(article.getIcon());
            // Stored on the holder because the click listener is created once per holder and must
            // read the id of whichever article is currently bound.
            viewHolder.id=article.getID();
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests the list size rather than the position, so the empty-state type appears only when
        // there are no articles at all.
        return datas.size() <= 0 ? VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int tmp = datas.size();
        tmp = tmp <= 0 ? 1 : tmp;
        return tmp;
    }

    class MyHolder extends ViewHolder {
        public SimpleDraweeView head;
        public TextView title, tip,time;
        public String id;

        public MyHolder(View view) {
            super(view);
            head = (SimpleDraweeView) view.findViewById(R.id.sd_head);
            title = (TextView) view.findViewById(R.id.tv_title);
            tip = (TextView) view.findViewById(R.id.tv_tip);
            time = (TextView) view.findViewById(R.id.tv_time);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, WebActivity.class);
                    intent.putExtra("url",String.format(Config.ARTICLE_DETAIL,id));
                    intent.putExtra("title",title.getText());
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
