package loan.bralavo.com.loan2.bean;

/**
 * The signed-in user as sent by login, register and refresh; saved to preferences as JSON.
 */
public class UserData {

    /**
     * Gson fills these by field name, both from replies and from the saved JSON. Renaming a field
     * loses its value in both places.
     */
    private String token;
    private String tel;
    private double credit_money;
    private int result;

    public String getToken() {
        return token;
    }

    public String getTel() {
        return tel;
    }

    public double getCredit_money() {
        return credit_money;
    }

    public int getResult() {
        return result;
    }
}
