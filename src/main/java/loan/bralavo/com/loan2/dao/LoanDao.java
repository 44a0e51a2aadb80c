/*
 * Same article fetch as ArticleDao but with is_index set to 1. It asks Config.NET_ARTICLE for
 * articles, keeps them in the public articles list and reports the server code under "getarticle"
 * to the context given at construction.
 */
package loan.bralavo.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.List;

import loan.bralavo.com.loan2.bean.Article;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class LoanDao {
    public List<Article> articles;
    Object context;

    public LoanDao(Object context) {
        this.context = context;
        articles = new ArrayList<>();
    }

    public void getArticle() {
        SendCode send = new SendCode();
        send.dataPut("is_index", 1);
        AltRequest.getCall(Config.NET_ARTICLE, send).enqueue(new MyNetCall<GetData<ArrayList<Article>>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<ArrayList<Article>> body) {
                if (body.getCode() == 0) {
                    // clear plus addAll keeps the list instance that callers may already hold; a
                    // non-zero code leaves the previous items in place.
                    articles.clear();
                    articles.addAll(body.getData());
                }

                BackRest.doInView(context, "getarticle", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }
}
