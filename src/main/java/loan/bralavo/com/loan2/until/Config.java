/*
 * Central store of shared string constants: a name for stored settings, server endpoint URLs, and
 * tag strings. Each endpoint is built once by appending a path to BASE_URL when the class is
 * initialized, so reassigning BASE_URL later leaves the URLs already built unchanged. Entries
 * containing %s are templates for String.format, which inserts its arguments as-is, so values must
 * already be URL-safe. For example, ARTICLE_DETAIL formatted with 7 gives the base address
 * followed by /user/article/detail?id=7.
 */
package loan.bralavo.com.loan2.until;

/**
 * All members are static and non-final, so any code can reassign them at runtime and every later
 * reader sees the new value.
 */
public class Config {

    public static String SP_NAME="loan";
    /**
     * Prefix for every endpoint below; USER_DKTY takes its five %s arguments in the order type_id,
     * user_id, money, zfb_account, zfb_name.
     */
    public static String BASE_URL = "http://api.backend.example";
    //首页样式
    public static  String MY_CSS= "http://assets.backend.example/css/my.css";
    public static  String MY_JS="http://assets.backend.example/css/my.js";
    //获取网络文章
    public static  String NET_ARTICLE=BASE_URL+"/user/article/list";
    //获取网络文章详情
    public static  String ARTICLE_DETAIL=BASE_URL+"/user/article/detail?id=%s";

    //我的模块
    //贷款推荐
    public static  String USER_DKTY=BASE_URL+"/user/money/dkty?type_id=%s&user_id=%s&money=%s&zfb_account=%s&zfb_name=%s";
    //免责申明
    public static  String USER_MZSM=BASE_URL+"/user/about/mzsm";

    //注册接口
    public static  String USER_REGIST=BASE_URL+"/user/user/register";
    //登录接口
    public static  String USER_LOGIN=BASE_URL+"/user/user/login";
    //刷新登录信息
    public static  String USER_FRESH=BASE_URL+"/user/user/refresh";
    //提交信息
    public static  String USER_COMMIT=BASE_URL+"/user/info/commit";
    //平台配置信息相关
    public static  String USER_CONFIG=BASE_URL+"/user/info/config";

    //填写信息
    public static  String USER_INFO_FILL=BASE_URL+"/user/info/fill";

    //芝麻信用
    public static  String USER_FACE_BACK=BASE_URL+"/pub/zmxy/face?params=%s&sign=%s";

    //获取首页banner
    public static  String USER_BANNER=BASE_URL+"/user/banner/list";
    //获取首页banner详情
    public static  String USER_BANNER_DETAIL=BASE_URL+"/user/banner/detail?id=%s";
    //贷款订单
    public static  String USER_ORDER=BASE_URL+"/user/applicant/list";
    //借款配置信息相关
    public static  String USER_MONEY_CONFIG=BASE_URL+"/user/applicant/type";
    //申请借款信息相关
    public static  String USER_MONEY_APPLAY=BASE_URL+"/user/applicant/apply";
    //订单详情
    public static  String USER_ORDER_DETAIL=BASE_URL+"/user/applicant/detail";
    //回款
    public static  String USER_MONEY_BACK=BASE_URL+"/user/money/back";
    //关于我们、帮助
    public static  String USER_ABOUT=BASE_URL+"/user/about";
    //意见反馈接口
    public static  String USER_FEEDBACK=BASE_URL+"/user/feedback";
    //重置密码相关
    public static  String USER_RECODE=BASE_URL+"/user/user/reset";
    //找回密码相关
    public static  String USER_FDCODE=BASE_URL+"/user/user/findback";
    //短信
    public static  String USER_SMS=BASE_URL+"/user/user/sms";
    //平台配置相关
    public static  String SYSTEM_CONFIG=BASE_URL+"/user/config/list";


    //地址值
    public static  String CALLBACK="kmnative";
    //标记值
    public static String UPLOAD = "UPLOAD";
    /**
     * Each tag's value equals its own field name, so a tag can be matched by plain string
     * comparison.
     */
    public static String VERIFY_PERSON = "VERIFY_PERSON";
    public static String VERIFY_FACE = "VERIFY_FACE";
    public static String VERIFY_CONTACT = "VERIFY_CONTACT";
    public static String VERIFY_ZMXY = "VERIFY_ZMXY";
    public static String VERIFY_TAOBAO = "VERIFY_TAOBAO";
    public static String VERIFY_MOBILE = "VERIFY_MOBILE";

}
