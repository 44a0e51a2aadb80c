/*
 * Gson model of an article entry. Fields are filled by their JSON names and exposed only through
 * getters; ID and created_at are kept as text.
 */
package loan.bralavo.com.loan2.bean;

public class Article {

    private String ID;
    private String title;
    private String summary;
    private String icon;
    private String created_at;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public String getCreated_at() {
        return created_at;
    }
}
