/*
 * Holds four string settings (default_qq, env, tel_400 and publish) as a plain bean with a getter
 * and setter for each; ConfigDao fills it from the server response and reads default_qq, tel_400
 * and env.
 */
package loan.bralavo.com.loan2.bean;

public class ConfigBean {

    private String default_qq;
    private String env;
    private String tel_400;
    private String publish;

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getDefault_qq() {
        return default_qq;
    }

    public void setDefault_qq(String default_qq) {
        this.default_qq = default_qq;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getTel_400() {
        return tel_400;
    }

    public void setTel_400(String tel_400) {
        this.tel_400 = tel_400;
    }
}
