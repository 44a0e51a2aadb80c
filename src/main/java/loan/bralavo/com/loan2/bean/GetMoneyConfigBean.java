/*
 * Filled only by Gson, which sets the private fields by name. day and the rates stay as text, so
 * any arithmetic needs them parsed first.
 */
package loan.bralavo.com.loan2.bean;

/**
 * One withdrawal term; the rates are fractions sent as text.
 */
public class GetMoneyConfigBean {

    private int ID;
    private String day;
    private String rate;
    private String serverRate;
    private String withdrawRate;

    public int getID() {
        return ID;
    }

    public String getDay() {
        return day;
    }

    public String getRate() {
        return rate;
    }

    public String getServerRate() {
        return serverRate;
    }

    public String getWithdrawRate() {
        return withdrawRate;
    }
}
