/*
 * Shared singleton that sends one-off requests for the about page, feedback, two code submissions
 * and an SMS code; none of them store results. Each method builds a SendCode, enqueues it on its
 * Config endpoint and passes the outcome to the caller's Context through BackRest. Success goes to
 * doInView with a per-request tag and the server code, and network failure goes to doFail.
 * getAbout alone forwards response data, and only fdCode and smsCode override onResponseError.
 */
package loan.bralavo.com.loan2.dao;

import android.content.Context;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import loan.bralavo.com.loan2.bean.About;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class OtherDao {

    /**
     * Created lazily by getInstance; the instance itself holds no state.
     */
    static OtherDao otherDao;

    public void getAbout(final Context context) {
        SendCode send = new SendCode();
        AltRequest.getCall(Config.USER_ABOUT, send).enqueue(new MyNetCall<GetData<ArrayList<About>>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<ArrayList<About>> body) {
                // Only code 0 passes the list of About items on; any other code goes to doFail
                // with a null Call, so the view gets no "getabout" result for it.
                if (body.getCode() == 0) {
                    BackRest.doInView(context, "getabout", body.getCode(), body.getData());
                } else {
                    BackRest.doFail(context, null);
                }
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    public void sendFeed(final Context context, Map info) {
        SendCode send = new SendCode();
        // The map is cast, not copied, and must be a HashMap or the cast throws
        // ClassCastException.
        send.data = (HashMap) info;
        AltRequest.getCall(Config.USER_FEEDBACK, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<Object> body) {
                // Both branches report the same tag and code, so the view tells success from
                // failure by the code alone.
                if (body.getCode() == 0) {
                    BackRest.doInView(context, "sendfeed", body.getCode());
                } else {
                    BackRest.doInView(context, "sendfeed", body.getCode());
                }
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    /**
     * Follows the same pattern as sendFeed on Config.USER_RECODE, reporting under "recode";
     * without an onResponseError override it keeps MyNetCall's own handling.
     */
    public void reCode(final Context context, Map info) {
        SendCode send = new SendCode();
        send.data = (HashMap) info;
        AltRequest.getCall(Config.USER_RECODE, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<Object> body) {
                if (body.getCode() == 0) {
                    BackRest.doInView(context, "recode", body.getCode());
                } else {
                    BackRest.doInView(context, "recode", body.getCode());
                }
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }


    /**
     * Unlike reCode, response errors go to doFail with a null Call, the same path getAbout takes
     * for a non-zero code.
     */
    public void fdCode(final Context context, Map info) {
        SendCode send = new SendCode();
        send.data = (HashMap) info;
        AltRequest.getCall(Config.USER_FDCODE, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<Object> body) {
                if (body.getCode() == 0) {
                    BackRest.doInView(context, "fdcode", body.getCode());
                } else {
                    BackRest.doInView(context, "fdcode", body.getCode());
                }
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            @Override
            public void onResponseError(@MyNetCall.Result int code, String body) {
                super.onResponseError(code, body);
                BackRest.doFail(context, null);
            }
        });
    }

    /**
     * Every result code is reported under "smscode"; the view decides by the code.
     */
    public void smsCode(final Context context, String tel) {
        SendCode send = new SendCode();
        // The number is sent under the key "tel"; no format check happens here, so an empty or
        // malformed value reaches the server as given.
        send.dataPut("tel", tel);
        AltRequest.getCall(Config.USER_SMS, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<Object> body) {
                if (body.getCode() == 0) {
                    BackRest.doInView(context, "smscode", body.getCode());
                } else {
                    BackRest.doInView(context, "smscode", body.getCode());
                }
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

            // Response errors skip the "smscode" tag and go to doFail with no Call, so the view
            // has to handle that path too.
            @Override
            public void onResponseError(@MyNetCall.Result int code, String body) {
                super.onResponseError(code, body);
                BackRest.doFail(context, null);
            }
        });
    }

    /**
     * The method is synchronized on the class, so concurrent first calls still yield one instance.
     */
    public static synchronized OtherDao getInstance() {
        if (otherDao == null) {
            otherDao = new OtherDao();
        }
        return otherDao;
    }
}
