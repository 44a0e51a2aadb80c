/*
 * Holds the server's list of verification steps and moves the user through them. getYz loads the
 * list, and nextNecAc marks the step handed out last as submitted, then either picks the next
 * fillable step's Activity through startAc or returns CommitActivity once every step is submitted
 * or passed. The field now remembers which step was handed out, linking one nextNecAc call to the
 * next. getPtData turns the same list into progress-bar entries. The up*, get* and commitAll
 * methods post to the server and report the result code to the caller's context through BackRest
 * with a tag per method.
 */
package loan.bralavo.com.loan2.dao;

import android.text.TextUtils;
import android.util.Log;

import com.bralavo.altsdk.net.AltRequest;
import com.bralavo.altsdk.net.BackRest;
import com.bralavo.altsdk.net.GetData;
import com.bralavo.altsdk.net.MyNetCall;
import com.bralavo.altsdk.net.SendCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import loan.bralavo.com.loan2.bean.PTMember;
import loan.bralavo.com.loan2.bean.YzConfig;
import loan.bralavo.com.loan2.ui.CommitActivity;
import loan.bralavo.com.loan2.ui.ContactActivity;
import loan.bralavo.com.loan2.ui.FaceActivity;
import loan.bralavo.com.loan2.ui.InfoActivity;
import loan.bralavo.com.loan2.ui.MobileActivity;
import loan.bralavo.com.loan2.ui.TbActivity;
import loan.bralavo.com.loan2.ui.ZmxyActivity;
import loan.bralavo.com.loan2.ui.widget.ProgressTip;
import loan.bralavo.com.loan2.until.Config;

import okhttp3.Call;

public class YzDao {

    /**
     * Values a step's result can take. canFill and nextNecAc treat 0 and 3 as still to fill, treat
     * 1 and 2 as done, and treat 4 as neither.
     */
    public static final int NORMAL=0;
    public static final int UP_SUCCESS=1;
    public static final int CHECK_SUCCESS=2;
    public static final int CHECK_FAIL=3;
    public static final int CHECK_REFUSE=4;

    /**
     * Replaced as a whole by a successful getYz. Until then it is empty, and nextNecAc returns
     * null.
     */
    List<YzConfig> LYzConfig = new ArrayList<>();
    public List<YzConfig> getYzConfig() {
        return LYzConfig;
    }

    public void getYz(final Object context) {
        SendCode send = new SendCode();

        AltRequest.getCall(Config.USER_CONFIG, send).enqueue(new MyNetCall<GetData<List<YzConfig>>>() {
            @Override
            public void onResponse(int code, GetData<List<YzConfig>> body) {
                if (body.getCode() == 0){
                    // The list is replaced only on code 0, otherwise the previous one stays. The
                    // cast requires the deserialised list to be an ArrayList. The view is told the
                    // code in both cases.
                    LYzConfig = (ArrayList<YzConfig>) body.getData();
                }
                BackRest.doInView(context, "getyz", body.getCode());
            }

            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }

        });

    }



    /**
     * Synchronized lazy creation of the single shared instance.
     */
    public static synchronized YzDao getInstance() {
        if (yzDao == null) {
            yzDao = new YzDao();
        }
        return yzDao;
    }
    public static YzDao yzDao;


    /**
     * An unknown mark returns null. A null mark throws NullPointerException, as switch on a null
     * String does.
     */
    public Class startAc(String mark){
        Class screen=null;
        switch (mark){
            case "VERIFY_PERSON":
                screen= InfoActivity.class;
                break;
            case "VERIFY_CONTACT":
                screen= ContactActivity.class;
                break;
            case "VERIFY_FACE":
                screen= FaceActivity.class;
                break;
            case "VERIFY_ZMXY":
                screen= ZmxyActivity.class;
                break;
            case "VERIFY_TAOBAO":
                screen= TbActivity.class;
                break;
            case "VERIFY_MOBILE":
                screen= MobileActivity.class;
                break;
        }
        return screen;
    }


    /**
     * Returns the index of the first step with this name, or -1. Every step's name must be
     * non-null because equals is called on it.
     */
    public int WhereAreYou(String mark){
        for (int i=0;i<LYzConfig.size();i++){
            if (LYzConfig.get(i).getName().equals(mark))
                return i;
        }
        return -1;
    }


    ///仅仅填写所必需的
    public Class nextNecAc(boolean isTurn) {
        Log.e("总步骤数",""+LYzConfig.size());
        if (LYzConfig.size() == 0)
            return null;
        int count=0;
        // When isTurn is true, the step handed out by the previous call is marked UP_SUCCESS
        // locally before counting, so returning from a finished screen moves on to the next step.
        // indexOfStep cannot give -1 here because hasStep has just found the name.
        if (!TextUtils.isEmpty(now)&&hasStep(LYzConfig,now)&&isTurn){
            int i=indexOfStep(LYzConfig,now);
             if (i!=-1) {

                 LYzConfig.get(i).setResult(UP_SUCCESS);
             }
        }

        for (YzConfig yzconfig : LYzConfig) {//遍历
            int verify=yzconfig.getResult();
            if (verify ==UP_SUCCESS || verify == CHECK_SUCCESS) {
                    count++;
            }
        }
        Log.e("已经提交或者验证通过的步骤数",""+count);
        // Example: results [1, 3, 0] give a count of 1, which is less than 3. The second step (3)
        // is fillable, so it becomes now and its Activity is returned. Results [1, 2] give
        // CommitActivity. Results [1, 4] give a count of 1 but no fillable step, so the method
        // falls through to null.
        if (count < LYzConfig.size()) {//遍历
            for (int i=0;i< LYzConfig.size();i++){
                String sMark= LYzConfig.get(i).getName() ;
                // hasStep always finds a name taken from the list itself, so only an empty name
                // reaches the else branch and stops the search.
                if (hasStep(LYzConfig,sMark)&& !TextUtils.isEmpty(sMark)) {
                    int result=LYzConfig.get(i).getResult();
                    if (canFill(result)){
                        now=sMark;
                        Log.e("正在跳转到",sMark);
                        return startAc(sMark);
                    }
                }else {//这种情况明显就是出错了
                    return null;
                }
            }
        } else {
            return CommitActivity.class;
        }
        return null;
    }
    /**
     * Name of the step last returned by nextNecAc, or null before the first call.
     */
    String now;

    boolean hasStep(List<YzConfig> yzconfig,String smark){
        for (YzConfig y:yzconfig){
            if (y.getName().equals(smark))
                return true;
        }
        return false;
    }
    int indexOfStep(List<YzConfig> yzconfig,String smark){
        for (int i=0;i<yzconfig.size();i++){
            if (yzconfig.get(i).getName().equals(smark))
                return i;
        }
        return -1;
    }


    /**
     * Only NORMAL and CHECK_FAIL can be filled. Every other value, including ones not listed here,
     * returns false.
     */
    boolean canFill(int result){
        if (result ==UP_SUCCESS ||result==CHECK_SUCCESS ||result==CHECK_REFUSE)
            return false;
        if (result==NORMAL||result==CHECK_FAIL)
            return true;
        return false;
    }


    /**
     * Includes, in list order, only steps that have an entry in the PTMember map, and passes along
     * each step's current result.
     */
    public ProgressTip.PtData getPtData() {
        List<ProgressTip.One> ones = new ArrayList<>();
        Map<String, PTMember> pt_map = PTMember.getPTMember();
        for (int i = 0; i < LYzConfig.size(); i++) {
            if (pt_map.containsKey(LYzConfig.get(i).getName())) {
                PTMember ptMember=pt_map.get(LYzConfig.get(i).getName());
                ones.add(new ProgressTip.One(ptMember.getPt_no_id(), ptMember.getPt_id(),
                        LYzConfig
                                .get(i).getResult(),ptMember.getPt_Text()));
            }
        }
        return new ProgressTip.PtData(0, ones);
    }




    public void upInfo(final Object context, Map upInfo) {
        SendCode send = new SendCode();
        // The map must be a HashMap at runtime, or this cast throws ClassCastException.
        send.data = (HashMap<String, Object>) upInfo;
        AltRequest.getCall(Config.USER_INFO_FILL, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                // The tag is sent whatever the code, and the caller decides what a nonzero code
                // means.
                BackRest.doInView(context, "upinfo", body.getCode());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }



    /**
     * Same endpoint and request shape as upInfo. Only the tag "upcontact" differs.
     */
    public void upContact(final Object context, Map upInfo) {
        SendCode send = new SendCode();
        send.data = (HashMap<String, Object>) upInfo;
        AltRequest.getCall(Config.USER_INFO_FILL, send).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                BackRest.doInView(context, "upcontact", body.getCode());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }



    public void upFace(final Object context) {
        // Sends no request data. Only code 0 reaches the view, so any other code produces no
        // callback at all.
        AltRequest.getCall(Config.USER_INFO_FILL, null).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                if (body.getCode() == 0)
                    BackRest.doInView(context, "upface", body.getCode(), body.getData());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }
    public void upFaceId(final Object context, Map upInfo) {
        SendCode send = new SendCode();
        send.data = (HashMap<String, Object>) upInfo;
        AltRequest.getCall(Config.USER_INFO_FILL, send).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                // The server's string data is passed to the view along with the code for any
                // result.
                BackRest.doInView(context, "upfaceid", body.getCode(), body.getData());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }


    public void getZmxy(final Object context) {
        SendCode sendCode = new SendCode();
        // getZmxy, getTb and getMb differ only in this "type" value and in their tag. Each passes
        // the returned string on to the view.
        sendCode.dataPut("type", "INFO_TYPE_ZMXY");
        AltRequest.getCall(Config.USER_INFO_FILL, sendCode).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "getzmxy", body.getCode(), body.getData());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }



    public void getTb(final Object context) {
        SendCode sendCode = new SendCode();
        sendCode.dataPut("type", "INFO_TYPE_TAOBAO");
        AltRequest.getCall(Config.USER_INFO_FILL, sendCode).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "gettb", body.getCode(), body.getData());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }



    public void getMb(final Object context) {
        SendCode sendCode = new SendCode();
        sendCode.dataPut("type", "INFO_TYPE_MOBILE");
        AltRequest.getCall(Config.USER_INFO_FILL, sendCode).enqueue(new MyNetCall<GetData<String>>() {
            @Override
            public void onResponse(int code, GetData<String> body) {
                BackRest.doInView(context, "getmb", body.getCode(), body.getData());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }


    public void commitAll(final Object context) {
        AltRequest.getCall(Config.USER_COMMIT, null).enqueue(new MyNetCall<GetData<Object>>() {
            @Override
            public void onResponse(int code, GetData<Object> body) {
                // Both branches make the same call, so the view gets "commit" with the code and
                // data whatever the code.
                if (body.getCode() == 0)
                    BackRest.doInView(context, "commit", body.getCode(), body.getData());
                else
                    BackRest.doInView(context, "commit", body.getCode(), body.getData());
            }
            @Override
            public void onFailure(Call call) {
                BackRest.doFail(context, call);
            }
            @Override
            public void onResponseError(int code, String body) {
                BackRest.doFail(context, null);
            }
        });
    }
}
