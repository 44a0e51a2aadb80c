/*
 * Shared singleton that fetches the money-application options from Config.USER_MONEY_CONFIG and
 * submits an application to Config.USER_MONEY_APPLAY. The options list is kept for later reads
 * through getGetMoneyConfig. applyMoney stores nothing and only reports the server code under
 * "applymoney".
 */
package loan.bralavo.com.loan2.dao;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.bralavo.com.loan2.bean.GetMoneyConfigBean;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class GetMoneyDao {

    static GetMoneyDao getMoneyDao;
    /**
     * Starts empty, so getGetMoneyConfig returns an empty list before the first successful fetch;
     * a success replaces the whole list reference.
     */
    List<GetMoneyConfigBean> getMoneyConfig = new ArrayList<>();

    public List<GetMoneyConfigBean> getGetMoneyConfig() {
        return getMoneyConfig;
    }

    public void getConfig(final Object context) {
        SendCode send = new SendCode();
        AltRequest.getCall(Config.USER_MONEY_CONFIG, send).enqueue(new MyNetCall<GetData<ArrayList<GetMoneyConfigBean>>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<ArrayList<GetMoneyConfigBean>> body) {
                if (body.getCode() == 0) {
                    getMoneyConfig = body.getData();
                }
                BackRest.doInView(context, "getmoneyconfig", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    public void applyMoney( final Object context, Map info) {
        SendCode send = new SendCode();
        // The map is cast, not copied. info must be a HashMap or the cast throws
        // ClassCastException, and later changes to the caller's map reach the same object the
        // request holds.
        send.data = (HashMap) info;
        AltRequest.getCall(Config.USER_MONEY_APPLAY, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<Object> body) {
                BackRest.doInView(context, "applymoney", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    public static synchronized GetMoneyDao getInstance() {
        if (getMoneyDao == null) {
            getMoneyDao = new GetMoneyDao();
        }
        return getMoneyDao;
    }

}
