/*
 * Initializes process-wide services when the app starts and exposes shared handles through static
 * fields: the application context, the user store and a location client. initData installs two
 * hooks on the networking library. One rebuilds the request headers with the app version, a device
 * description and the current token. The other maps the global error codes 300, 500, 501 and 502
 * to a logout or a toast. onCreate sets the static context first because initJG, initData's error
 * hook and initLoc all read it.
 */
package loan.bralavo.com.loan2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.bralavo.altsdk.AltSdk;
import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.tools.Version;
import com.bralavo.altsdk.until.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import loan.bralavo.com.loan2.dao.UserDao;
import loan.bralavo.com.loan2.ui.LoginActivity;

public class MyApplication extends Application {
    public static UserDao userDao;
    public static Context context;
    public static LocationClient location;
    public static String[] myLocation;
    public static SharedPreferences sp;

    String phoneStr = "";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AltSdk.initSdk(this);
        Fresco.initialize(this);
        initJG();
        initData();
        initLoc();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    void initData() {
        userDao = UserDao.getInstance();
        // Computed once per process and reused by every header build. For example, brand X, model
        // Y and version Z give "Android-X:Y:Z".
        phoneStr="Android-"+ Version.getDeviceBrand()+":"+Version.getSystemModel()+":"+Version.getSystemVersion();
        AltRequest.setRequestBefore(new AltRequest.RequestBefore() {
            @Override
            public void before() {
                // A fresh map is built on each call, so the token header follows the login state
                // at the moment of the request, not at startup.
                Map<String, String> head = new HashMap<>();
                head.put("X-App-Version", "" + Version.getVersionName(MyApplication.context));//版本号
                head.put("X-SYSTEM",phoneStr);//系统型号 系统名称 系统版本
                // With no logged-in user the header is sent without X-Token.
                try {
                    head.put("X-Token", userDao.isLogin() ? userDao.getUserData().getToken() : null);
                }catch (Exception e){
                    ToastUtil.show("用户名或密码错误");
                }
                head.put("X-APP-ID", "YOUR_APP_ID");
                head.put("X-MODULE", "USER");
                head.put("Accept", "application/json");
                AltRequest.setHead(head);
            }
        });
        MyNetCall.setMyNetGrobl(new MyNetCall.MyNetGrobl() {
            @Override
            public void groblError(int code) {
                if (300 == code) {
                    // Code 300 clears the stored login before opening the login screen.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context, not from an Activity.
                    UserDao.getInstance().loginOut();
                    startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    ToastUtil.show("需要登录");
                }
                if (500 == code) {
                    ToastUtil.show("网络错误");
                }
                if (501 == code) {
                    ToastUtil.show("接口维护中");
                }
                if (502 == code) {
                    ToastUtil.show("App维护中");
                }
            }
        });
    }
    public void initLoc(){
        // This only configures the shared client; nothing here starts it, so callers must start
        // location requests on MyApplication.location themselves.
        location=new LocationClient(context);
        LocationClientOption mOption=new LocationClientOption();
        mOption.setPriority(1);
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(0);
        mOption.setIsNeedAddress(true);
        mOption.setOpenGps(false);
        mOption.setIsNeedLocationDescribe(true);
        mOption.setNeedDeviceDirect(false);
        mOption.setLocationNotify(false);
        mOption.setIgnoreKillProcess(true);
        mOption.setIsNeedLocationDescribe(true);
        mOption.setIsNeedLocationPoiList(true);
        mOption.SetIgnoreCacheException(false);
        mOption.setIsNeedAltitude(false);
        //设置超时时间
        mOption.setTimeOut(200);
        location.setLocOption(mOption);
    }
    public void initJG() {
        // Init runs only when the push service reports no connection, so an already connected
        // process skips it.
        if(!JPushInterface.getConnectionState(context)){
            JPushInterface.init(this);
        }
    }

}
