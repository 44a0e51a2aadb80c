/*
 * Keeps the current user's data in one shared UserDao, saves it as JSON in shared preferences and
 * sets the JPush alias from it. The constructor loads the saved data first and then sets the
 * alias. login and fresh replace the in-memory data from the server response, save it and then
 * notify the caller. regist replaces the data but does not save it. loginOut clears it and saves
 * the empty state. Server results reach the caller's context through BackRest.doInView with a
 * string tag, and network failures go through BackRest.doFail.
 */
package loan.bralavo.com.loan2.dao;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.data.MySharedPregences;
import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;
import com.bralavo.altsdk.tools.Tools;

import java.util.Set;

import loan.bralavo.com.loan2.MyApplication;
import loan.bralavo.com.loan2.bean.UserData;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class UserDao {


    /**
     * Created on the first getInstance call and reused after that.
     */
    static UserDao userDao;

    public static String SP_USERDATA = "userdata";
    /**
     * Starts as an empty UserData so getters work before anything is loaded. It is replaced by
     * loadData, regist, login, fresh and loginOut.
     */
    UserData userData = new UserData();



    public UserData getUserData() {
        return userData;
    }

    public void regist(final Object context, String
            tel, String pwd, String verify_code, String invite_code) {
        SendCode send = new SendCode();
        send.dataPut("tel", tel);
        send.dataPut("pwd", pwd);
        send.dataPut("verify_code", verify_code);
        send.dataPut("invite_code", invite_code);

        AltRequest.getCall(Config.USER_REGIST, send).enqueue(new MyNetCall<GetData<UserData>>() {
            @Override
            public void onResponse(int code, GetData<UserData> body) {
                // Held in memory only: unlike login and fresh, regist neither saves nor resets the
                // push alias. A response without data leaves userData null, which isLogin and
                // saveData both check for.
                userData = body.getData();
                BackRest.doInView(context, "regist", body.getCode());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                super.onResponseError(code, body);
                BackRest.doFail(context, null);
            }

        });
    }

    public void login(final Object context, String tel, String pwd) {

        SendCode send = new SendCode();
        send.dataPut("tel", tel);
        send.dataPut("pwd", pwd);

        AltRequest.getCall(Config.USER_LOGIN, send).enqueue(new MyNetCall<GetData<UserData>>() {
            @Override
            public void onResponse(int code, GetData<UserData> body) {
                // Missing data becomes an empty UserData, so the setJp call below can read getTel
                // from an object.
                if (body.getData() != null)
                    userData = body.getData();
                else
                    userData = new UserData();
                // The alias is derived from the new phone number, and the data is saved before the
                // view is told. Screens that react to the "login" tag therefore see the saved
                // state.
                setJp(null);
                saveData();
                BackRest.doInView(context, "login", body.getCode());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

        });

    }
    public void fresh(final Object context) {

        SendCode sendCode = new SendCode();
        // The location is sent only once one is known.
        if (MyApplication.myLocation != null)
            sendCode.dataPut("location", MyApplication.myLocation);
        AltRequest.getCall(Config.USER_FRESH, sendCode).enqueue(new MyNetCall<GetData<UserData>>() {
            @Override
            public void onResponse(int code, GetData<UserData> body) {
                userData = body.getData();
                saveData();
                BackRest.doInView(context, "fresh", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

        });
    }


    /**
     * Synchronized, so that concurrent first calls build only one instance.
     */
    public static synchronized UserDao getInstance() {
        if (userDao == null) {
            userDao = new UserDao();
        }
        return userDao;
    }



    public UserDao() {
        // Loading comes before setJp so the alias is taken from the saved phone number. On a first
        // run the empty UserData gives the alias "null".
        loadData();
        setJp(null);
    }


    public void loadData() {
        try {
            SharedPreferences sp = MySharedPregences.getSharedPregences(Config.SP_NAME);
            // An empty default means nothing has been saved yet, and in that case parsing is
            // skipped.
            String serStr = sp.getString(SP_USERDATA, "");
            if (!TextUtils.isEmpty(serStr)) {
                // The return value is ignored. The call is made before the static AltSdk.gson is
                // read.
                AltSdk.getInstance();
                userData = AltSdk.gson.fromJson(serStr, new TypeToken<UserData>() {
                }.getType());
            }
        }catch (Exception e){
            // On a parse failure, userData keeps its previous value, the empty UserData from the
            // field initializer when this runs from the constructor.
            Log.v("userdao",e.getMessage());
        }finally {
            // only whether a token exists is logged, never its value
            Log.v("token",""+!TextUtils.isEmpty(userData.getToken()));
        }
    }


    public void saveData() {
        // The null check is needed because regist and fresh can store a null response body.
        if (userData != null) {
            try {
                SharedPreferences sp = MySharedPregences.getSharedPregences(Config.SP_NAME);
                SharedPreferences.Editor editor = sp.edit();
                AltSdk.getInstance();
                String serStr = AltSdk.gson.toJson(userData);
                editor.putString(SP_USERDATA, serStr);
                // commit writes synchronously, so the data is stored before login or fresh
                // notifies the view.
                editor.commit();
            }catch (Exception e){
                Log.v("userdao",e.getMessage());
            }
        }
    }



    public boolean isLogin() {

        // A user counts as logged in only with non-null data and a non-empty token.
        return !(userData == null || TextUtils.isEmpty(userData.getToken()));
    }

    public void loginOut() {
        // Passing the literal "null" skips the derivation in setJp. The data is then reset and
        // saved, so the next start loads an empty user.
        setJp("null");
        userData = new UserData();
        saveData();
    }

    /**
     * A null argument means "derive the alias from the current user": the phone number hashed with
     * Tools.getMD5, or "null" when there is none.
     */
    void setJp(String alias) {
        // For example, a stored phone number becomes its Tools.getMD5 value as the alias. An empty
        // or missing number gives "null".
        if (alias == null) {
            alias = getUserData().getTel();
            if (!TextUtils.isEmpty(alias))
                alias = Tools.getMD5(alias);
            else
                alias = "null";
        }


        // The push service is shut down and initialised again before every alias change.
        JPushInterface.onKillProcess(MyApplication.context);//清除push服务
        JPushInterface.init(MyApplication.context);
        JPushInterface.setAlias(MyApplication.context, alias, new TagAliasCallback() {

            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Push is resumed if it is stopped, whatever result code the callback receives.
                if (JPushInterface.isPushStopped(MyApplication.context)) {
                    JPushInterface.resumePush(MyApplication.context);
                }
            }
        });
    }


}
