package loan.bralavo.com.loan2.bean;

/**
 * One settings row: an icon (-1 for none) and its text.
 */
public class Row {

    /**
     * -1 means no icon. Only the Row(String) constructor keeps that value.
     */
    private int pic = -1;
    private String tip;
    /**
     * Nothing here changes it, so every Row is shown.
     */
    private boolean shown = true;

    public Row(int pic, String tip) {
        this.pic = pic;
        this.tip = tip;
    }

    public Row(String tip) {
        this.tip = tip;
    }

    public int getPic() {
        return pic;
    }

    public String getTip() {
        return tip;
    }

    public boolean isShown() {
        return shown;
    }
}
