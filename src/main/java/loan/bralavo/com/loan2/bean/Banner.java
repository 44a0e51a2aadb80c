/*
 * Gson model of a banner: its numeric ID and its image string.
 */
package loan.bralavo.com.loan2.bean;

public class Banner {

    private int ID;
    private String img;

    public int getID() {
        return ID;
    }

    public String getImg() {
        return img;
    }
}
