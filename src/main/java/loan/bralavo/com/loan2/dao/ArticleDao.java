/*
 * Fetches the article list from Config.NET_ARTICLE with is_index set to 0 and keeps it in the
 * public articles list. It then reports the server code under the tag "getarticle" to the context
 * given at construction.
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

public class ArticleDao {


    public List<Article> articles;
    Object context;

    public ArticleDao(Object context) {
        this.context = context;
        articles = new ArrayList<>();
    }

    public void getArticle() {
        SendCode send = new SendCode();
        send.dataPut("is_index",0);
        AltRequest.getCall(Config.NET_ARTICLE, send).enqueue(new MyNetCall<GetData<ArrayList<Article>>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<ArrayList<Article>> body) {
                if (body.getCode() == 0) {
                    // Clearing and refilling keeps the same list object, so anyone holding a
                    // reference to articles sees the new items; on a non-zero code the old items
                    // stay.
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
