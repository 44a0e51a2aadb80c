/*
 * Sends an amount and an id to the USER_MONEY_BACK endpoint and hands the returned string to the
 * caller's context through BackRest with the tag "getzfb". Callers share one instance through
 * getInstance.
 */
package loan.bralavo.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class ZfDao {
    public void getParam(final Object context, int money, int id) {
        SendCode send = new SendCode();
        send.dataPut("money", money);
        send.dataPut("id", id);

        AltRequest.getCall(Config.USER_MONEY_BACK, send).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                // Only code 0 reaches the view. Any other code produces neither doInView nor
                // doFail.
                if (body.getCode() == 0)
                    BackRest.doInView(context, "getzfb", body.getCode(), body.getData());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                // The base handler runs first, then the view is told of the failure with a null
                // Call.
                super.onResponseError(code, body);
                BackRest.doFail(context, null);
            }
        });
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized ZfDao getInstance() {
        if (zfDao == null) {
            zfDao = new ZfDao();
        }
        return zfDao;
    }

    public static ZfDao zfDao;


}
