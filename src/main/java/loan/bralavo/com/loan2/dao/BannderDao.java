/*
 * Keeps one shared BannderDao that loads banners from Config.USER_BANNER and holds the latest
 * list. Each call reports the server code under "getbanner" to the context passed in, and reports
 * network failures through BackRest.doFail.
 */
package loan.bralavo.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.List;

import loan.bralavo.com.loan2.bean.Banner;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class BannderDao {

    public static BannderDao bannderDao;
    List<Banner> banners = new ArrayList<>();

    public List<Banner> getBanners() {
        return banners;
    }

    public void getBanner(final Object context) {
        SendCode send = new SendCode();
        AltRequest.getCall(Config.USER_BANNER, send).enqueue(new MyNetCall<GetData<ArrayList<Banner>>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<ArrayList<Banner>> body) {
                if (body.getCode() == 0) {
                    // Replaces the list reference rather than its contents, so a list obtained
                    // earlier from getBanners keeps the old banners.
                    banners = body.getData();
                }
                BackRest.doInView(context, "getbanner", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    /**
     * The method is synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized BannderDao getInstance() {
        if (bannderDao == null) {
            bannderDao = new BannderDao();
        }
        return bannderDao;
    }
}
