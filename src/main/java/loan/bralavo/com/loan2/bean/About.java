package loan.bralavo.com.loan2.bean;

/**
 * One entry of the about page: a heading and its text.
 */
public class About {

    /**
     * Gson fills these from the keys title and content. There are no setters.
     */
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
