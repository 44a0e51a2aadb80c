/*
 * Holds the app-wide ConfigBean fetched from Config.SYSTEM_CONFIG through a lazily created
 * singleton. It answers two questions about that bean: whether contact details are present, and
 * whether env matches Config.UPLOAD. Both checks return false until a successful fetch fills the
 * bean, because the constructor starts with an empty ConfigBean.
 */
package loan.bralavo.com.loan2.dao;

import android.text.TextUtils;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import loan.bralavo.com.loan2.bean.ConfigBean;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class ConfigDao {

    static ConfigDao configDao;
    ConfigBean configs ;

    public ConfigDao(){
        configs=new ConfigBean();
    }
    public ConfigBean getConfigs() {
        return configs;
    }

    public void getConfig(final Object context) {
        SendCode send = new SendCode();
        AltRequest.getCall(Config.SYSTEM_CONFIG, send).enqueue(new MyNetCall<GetData<ConfigBean>>() {
            @Override
            public void onResponse(@MyNetCall.Result int code, GetData<ConfigBean> body) {
                if (body.getCode() == 0) {
                    // If the response data is null, configs becomes null. isConfig and isUpLoad
                    // handle that case.
                    configs = body.getData();
                }
                BackRest.doInView(context, "getconfig", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
        });
    }

    public static synchronized ConfigDao getInstance() {
        if (configDao == null) {
            configDao = new ConfigDao();
        }
        return configDao;
    }

    public boolean isConfig(){
        // True when either default_qq or tel_400 is non-empty, so a bean with an empty qq but a
        // set phone number still counts as configured.
        if( configs!=null&&(!TextUtils.isEmpty(configs.getDefault_qq())||!TextUtils.isEmpty(configs.getTel_400()))){
            return true;
        }
        return false;
    }

    public boolean isUpLoad(){
        // Calling equals on the constant means a null env simply yields false.
        return configs != null && Config.UPLOAD.equals(configs.getEnv());
    }
}
