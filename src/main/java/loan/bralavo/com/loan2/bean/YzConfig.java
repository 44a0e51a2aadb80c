package loan.bralavo.com.loan2.bean;

/**
 * One verification step: its name (a Config.VERIFY_* value), result code (YzDao constants) and
 * rejection reason.
 */
public class YzConfig {

    private String name;
    private int result;
    private String reason;

    public String getName() {
        return name;
    }

    public int getResult() {
        return result;
    }

    /**
     * The only setter. result can change after parsing, but name and reason cannot.
     */
    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }
}
